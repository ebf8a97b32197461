// Stand-in for the maker's search service library, which can't be had here: one found document: its id and the fields asked for.
package pl.edu.sybeto.yadda.service.search.searching;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResult implements Serializable {

	private final String docId;
	private final List<ResultField> fields = new ArrayList<ResultField>();

	public SearchResult(String docId) {
		this.docId = docId;
	}

	public String getDocId() {
		return docId;
	}

	public List<ResultField> getFields() {
		return fields;
	}
}
