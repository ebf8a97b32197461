/*
 * Wraps a list of flat hits in one serializable object; the list starts empty and the setter
 * replaces it.
 */
package pl.edu.sybeto.synat.logic.model.search.grouping;

import java.util.ArrayList;
import java.util.List;

public class FlatSearchResultList implements java.io.Serializable {
	private List<FlatSearchResult> results = new ArrayList<FlatSearchResult>();

	public List<FlatSearchResult> getResults() {
		return results;
	}

	public void setResults(List<FlatSearchResult> results) {
		this.results = results;
	}
}
