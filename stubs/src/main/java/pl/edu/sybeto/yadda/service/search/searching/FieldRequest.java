// Stand-in for the maker's search service library, which can't be had here: a field to return with each result.
package pl.edu.sybeto.yadda.service.search.searching;

import java.io.Serializable;

public class FieldRequest implements Serializable {

	private final String name;

	public FieldRequest(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
