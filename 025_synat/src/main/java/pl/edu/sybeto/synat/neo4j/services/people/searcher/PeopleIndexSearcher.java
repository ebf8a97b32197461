/*
 * Declares the entry point that runs a people-index query, or counts its matches, against a given
 * data version; the query type fixes the result type.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher;

import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.api.neo4j.people.result.PeopleIndexSearchResult;

public interface PeopleIndexSearcher {

    public <T extends PeopleIndexSearchResult, Q extends PeopleIndexQuery<Q, T>> T search(Q query, Integer version);

    public <Q extends PeopleIndexQuery<Q, ?>> long count(Q query, Integer version);

}
