// Stand-in for the maker's search service library, which can't be had here: one condition of a search query.
package pl.edu.sybeto.yadda.service.search.query;

import java.io.Serializable;

public abstract class SearchCriterion implements Serializable {

	public enum CriterionType {
		FIELD, FIELD_RANGE, BOOLEAN
	}

	public abstract CriterionType getType();
}
