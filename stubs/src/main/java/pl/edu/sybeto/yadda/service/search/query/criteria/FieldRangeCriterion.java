// Stand-in for the maker's search service library, which can't be had here: a field holds a value between two bounds.
package pl.edu.sybeto.yadda.service.search.query.criteria;

import pl.edu.sybeto.yadda.service.search.query.SearchCriterion;

public class FieldRangeCriterion extends SearchCriterion {

	private final String field;
	private final String from;
	private final String to;

	public FieldRangeCriterion(String field, String from, String to) {
		this.field = field;
		this.from = from;
		this.to = to;
	}

	public String getField() {
		return field;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	@Override
	public CriterionType getType() {
		return CriterionType.FIELD_RANGE;
	}
}
