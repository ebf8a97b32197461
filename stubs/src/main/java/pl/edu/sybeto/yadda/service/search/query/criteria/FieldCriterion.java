// Stand-in for the maker's search service library, which can't be had here: a field holds a value (or matches a pattern).
package pl.edu.sybeto.yadda.service.search.query.criteria;

import pl.edu.sybeto.yadda.service.search.query.SearchCriterion;

public class FieldCriterion extends SearchCriterion {

	private final String field;
	private String value;

	public FieldCriterion(String field, String value) {
		this.field = field;
		this.value = value;
	}

	public String getField() {
		return field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public CriterionType getType() {
		return CriterionType.FIELD;
	}
}
