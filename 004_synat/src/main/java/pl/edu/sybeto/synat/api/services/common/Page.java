package pl.edu.sybeto.synat.api.services.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of results: its elements and its place among all pages.
 */
public class Page<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<T> result;

	private final Integer totalPages;

	private final Integer currentPage;

	private final Integer pageSize;

	private final Long totalSize;

	/**
	 * @param result elements of this page
	 * @param totalPages number of all pages
	 * @param currentPage number of this page, from 0
	 * @param pageSize page size
	 * @param totalSize number of all elements
	 */
	public Page(List<T> result, int totalPages, int currentPage, int pageSize, long totalSize) {
		// The counts are boxed from primitives, so their getters never return null. Nothing checks
		// them against each other or against the size of result.
		this.result = result;
		this.totalPages = totalPages;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.totalSize = totalSize;
	}

	public List<T> getResult() {
		return result;
	}

	public Integer getTotalPages() {
		return totalPages;
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	/**
	 * @return number of all elements (of all pages)
	 */
	public Long getTotalSize() {
		return totalSize;
	}

	/**
	 * Same value as getTotalSize, unboxed.
	 */
	public long getTotalElements() {
		return totalSize;
	}

	@Override
	public String toString() {
		return "Page [currentPage=" + currentPage + ", pageSize=" + pageSize + ", totalPages=" + totalPages
				+ ", totalSize=" + totalSize + ", result=" + result + "]";
	}
}
