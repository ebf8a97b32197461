/*
 * Delegates each search and count to the searcher the factory picks for the query's class.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.api.neo4j.people.result.PeopleIndexSearchResult;
import pl.edu.sybeto.synat.neo4j.services.people.searcher.PeopleIndexSearcher;

/**
 * The class-level annotation makes every public method transactional, so the preprocessing lookups
 * and the query itself run inside the same transaction.
 */
@Transactional
@Component
public class SimplePeopleIndexSearcherImpl implements PeopleIndexSearcher {

    @Autowired
    private QuerySearcherFactory searcherFactory;

    @Override
    public <T extends PeopleIndexSearchResult, Q extends PeopleIndexQuery<Q, T>> T search(Q query, Integer version) {
        // The unchecked cast holds because the chosen searcher's supports accepted this query's
        // class.
        QuerySearcher<T, Q> searcher = (QuerySearcher<T, Q>) searcherFactory.getSearcher(query);
        return searcher.search(query, version);
    }

    @Override
    public <Q extends PeopleIndexQuery<Q, ?>> long count(Q query, Integer version) {
        QuerySearcher<?, Q> searcher = (QuerySearcher<?, Q>) searcherFactory.getSearcher(query);
        return searcher.count(query, version);
    }
}
