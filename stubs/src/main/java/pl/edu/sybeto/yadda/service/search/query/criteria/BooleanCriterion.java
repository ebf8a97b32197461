// Stand-in for the maker's search service library, which can't be had here: criteria joined by an operator.
package pl.edu.sybeto.yadda.service.search.query.criteria;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.yadda.service.search.query.SearchCriterion;
import pl.edu.sybeto.yadda.service.search.query.SearchOperator;

public class BooleanCriterion extends SearchCriterion {

	private SearchOperator operator = SearchOperator.AND;
	private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();

	public SearchOperator getOperator() {
		return operator;
	}

	public void setOperator(SearchOperator operator) {
		this.operator = operator;
	}

	public List<SearchCriterion> getCriteria() {
		return criteria;
	}

	public void addCriterion(SearchCriterion criterion) {
		criteria.add(criterion);
	}

	@Override
	public CriterionType getType() {
		return CriterionType.BOOLEAN;
	}
}
