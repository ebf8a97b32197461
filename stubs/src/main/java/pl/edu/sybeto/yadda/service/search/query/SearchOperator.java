// Stand-in for the maker's search service library, which can't be had here: how the criteria of a boolean criterion combine.
package pl.edu.sybeto.yadda.service.search.query;

public enum SearchOperator {
	AND, OR, NOT
}
