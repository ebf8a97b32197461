package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.List;

/** A page of search hits of any kind, with the number of hits in all pages. */
public class GenericSearchResults <T> implements java.io.Serializable {
	/**
	 * Starts empty, so it is not null unless a setter passes null.
	 */
	private List<T> results = new ArrayList<T>();
	private int count;

	public List<T> getResults() {
		return results;
	}

	public void setResults(List<T> results) {
		this.results = results;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public GenericSearchResults() {
	}

	/**
	 * The list is kept as given, not copied; count is the total over all pages, so it can exceed
	 * results.size().
	 */
	public GenericSearchResults(List<T> results, int count) {
		this.results = results;
		this.count = count;
	}
}
