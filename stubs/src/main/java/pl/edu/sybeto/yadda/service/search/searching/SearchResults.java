// Stand-in for the maker's search service library, which can't be had here: a page of found documents and the number of all found.
package pl.edu.sybeto.yadda.service.search.searching;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResults implements Serializable {

	private final List<SearchResult> results = new ArrayList<SearchResult>();
	private int count;

	public List<SearchResult> getResults() {
		return results;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
