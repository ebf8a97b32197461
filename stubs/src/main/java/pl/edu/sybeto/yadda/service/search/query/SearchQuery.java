// Stand-in for the maker's search service library, which can't be had here: a search query: its criteria (all must hold), its subqueries and the page size.
package pl.edu.sybeto.yadda.service.search.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchQuery implements Serializable {

	private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();
	private final List<SearchQuery> subqueries = new ArrayList<SearchQuery>();
	private int first;
	private int size = 10;

	public List<SearchCriterion> getCriteria() {
		return criteria;
	}

	public void addCriterion(SearchCriterion criterion) {
		criteria.add(criterion);
	}

	public List<SearchQuery> getSubqueries() {
		return subqueries;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
