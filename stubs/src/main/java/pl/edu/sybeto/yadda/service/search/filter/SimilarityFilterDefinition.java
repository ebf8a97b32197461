// Stand-in for the maker's search service library, which can't be had here: a named filter that searches can refer to.
package pl.edu.sybeto.yadda.service.search.filter;

import java.io.Serializable;

public class SimilarityFilterDefinition implements Serializable {

	private final String name;

	public SimilarityFilterDefinition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
