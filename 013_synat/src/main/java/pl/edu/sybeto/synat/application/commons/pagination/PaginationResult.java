package pl.edu.sybeto.synat.application.commons.pagination;

import java.io.Serializable;
import java.util.List;

/**
 * One page of results with the total count of all results.
 */
public class PaginationResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int totalCount;

	private final List<T> results;

	/**
	 * totalCount counts all results, so it can be larger than results.size(); the list is kept as
	 * given, not copied.
	 */
	public PaginationResult(int totalCount, List<T> results) {
		this.totalCount = totalCount;
		this.results = results;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<T> getResults() {
		return results;
	}
}
