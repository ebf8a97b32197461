// Stand-in for the maker's repository services library, which can't be had here: the ids of the documents found by a query string.
package pl.edu.sybeto.yadda.service2.search;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.yadda.service2.GenericResponse;

public class SearchResponse extends GenericResponse {

	private final List<String> ids = new ArrayList<String>();

	public List<String> getIds() {
		return ids;
	}
}
