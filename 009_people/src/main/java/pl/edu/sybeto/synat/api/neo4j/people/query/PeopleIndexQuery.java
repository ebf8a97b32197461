package pl.edu.sybeto.synat.api.neo4j.people.query;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.neo4j.people.result.PeopleIndexSearchResult;

/**
 * Query of the people index.
 * 
 * @param <Q> type of the query itself
 * @param <T> type of its result
 */
public interface PeopleIndexQuery<Q extends PeopleIndexQuery<Q, T>, T extends PeopleIndexSearchResult> extends Serializable {

	/**
	 * @return number of the page asked for, from 0; a query without paging asks for the first page
	 */
	default Integer getPageNo() {
		// Pages are counted from 0, so 0 is the first page.
		return 0;
	}

	/**
	 * @return size of the page; a query without paging asks for all results
	 */
	default Integer getPageSize() {
		// With this default, page 0 starts at offset 0 × Integer.MAX_VALUE = 0. Any later page
		// number would overflow int when multiplied by this size.
		return Integer.MAX_VALUE;
	}

	/**
	 * @return field the results are ordered by, or null
	 */
	default String getOrderBy() {
		return null;
	}

	/**
	 * @return result of the query when nothing matches (null for queries without a result type)
	 */
	default T emptyResult() {
		// Queries that override this return a non-null result, so callers can skip null checks for
		// them.
		return null;
	}
}
