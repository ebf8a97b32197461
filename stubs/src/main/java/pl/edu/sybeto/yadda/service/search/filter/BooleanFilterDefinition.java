// Stand-in for the maker's search service library, which can't be had here: a named filter that searches can refer to.
package pl.edu.sybeto.yadda.service.search.filter;

import java.io.Serializable;

public class BooleanFilterDefinition implements Serializable {

	private final String name;

	public BooleanFilterDefinition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
