package pl.edu.sybeto.synat.common;

import java.io.Serializable;
import java.util.List;

/**
 * A page of items together with the count of all items matching the query.
 */
public class CountableResult<T> implements Serializable {

	private static final long serialVersionUID = 6290127046351374271L;

	private final List<T> items;

	private final int totalCount;

	public CountableResult(List<T> items, int totalCount) {
		this.items = items;
		this.totalCount = totalCount;
	}

	public CountableResult(List<T> items, long totalCount) {
		// The cast keeps the low 32 bits, so a count of 2^31 becomes -2147483648.
		this(items, (int) totalCount);
	}

	public List<T> getItems() {
		return items;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
