/*
 * Asks the people index for one page of all persons, with no filter; the paging comes from the
 * query's page number and size.
 */
package pl.edu.sybeto.synat.api.neo4j.people.query;

import java.util.Collections;

import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.result.PageablePeopleSearchResult;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Query for a page of all persons.
 */
public class FetchPersonsQuery extends Query<FetchPersonsQuery> implements PeopleIndexQuery<FetchPersonsQuery, PageablePeopleSearchResult<PersonIndexDocument>> {

	private static final long serialVersionUID = 1L;

	public FetchPersonsQuery() {
	}

	@Override
	public PageablePeopleSearchResult<PersonIndexDocument> emptyResult() {
		// Echoes the query's page number and size in a page with an empty list and both other
		// counts 0, so a caller that finds nothing still gets a page rather than null.
		return new PageablePeopleSearchResult<PersonIndexDocument>(new Page<PersonIndexDocument>(Collections.<PersonIndexDocument> emptyList(), 0, getPageNo(), getPageSize(), 0));
	}
}
