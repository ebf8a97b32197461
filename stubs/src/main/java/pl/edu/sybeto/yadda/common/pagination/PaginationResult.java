// Stand-in for the maker's user catalog library, which can't be had here: one page of results and the number of all results.
package pl.edu.sybeto.yadda.common.pagination;

import java.util.List;

public class PaginationResult<T> {

	private final List<T> results;
	private final int totalCount;

	public PaginationResult(List<T> results, int totalCount) {
		this.results = results;
		this.totalCount = totalCount;
	}

	public List<T> getResults() {
		return results;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
