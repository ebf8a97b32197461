/*
 * Describes a searcher bound to one query type: supports tells the factory which query classes it
 * accepts, while search and count run those queries for a version.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher.impl;

import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.api.neo4j.people.result.PeopleIndexSearchResult;

public interface QuerySearcher<T extends PeopleIndexSearchResult, Q extends PeopleIndexQuery<Q, T>> {

    public boolean supports(Class<? extends PeopleIndexQuery> queryClass);

    public T search(Q query, Integer currentVersion);

    public long count(Q query, Integer currentVersion);
}
