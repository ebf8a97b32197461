// Stand-in for the maker's search service library, which can't be had here: an extra parameter of a search (sorting, highlighting, ...), by name and value.
package pl.edu.sybeto.yadda.service.search.query.additional;

import java.io.Serializable;

public class AdditionalSearchParameter implements Serializable {

	private final String name;
	private final String value;

	public AdditionalSearchParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
