// Stand-in for the maker's search service library, which can't be had here: a field of a result, with its values.
package pl.edu.sybeto.yadda.service.search.searching;

import java.io.Serializable;

public class ResultField implements Serializable {

	private final String name;
	private final String[] values;

	public ResultField(String name, String[] values) {
		this.name = name;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public String[] getValues() {
		return values;
	}
}
