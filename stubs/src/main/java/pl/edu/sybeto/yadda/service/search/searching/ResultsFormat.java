// Stand-in for the maker's search service library, which can't be had here: the fields to return with each result.
package pl.edu.sybeto.yadda.service.search.searching;

import java.io.Serializable;

public class ResultsFormat implements Serializable {

	private final FieldRequest[] fields;

	public ResultsFormat(FieldRequest[] fields) {
		this.fields = fields;
	}

	public FieldRequest[] getFields() {
		return fields;
	}
}
