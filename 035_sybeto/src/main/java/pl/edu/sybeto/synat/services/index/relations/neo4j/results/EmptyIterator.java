/*
 * Answers any relation index query with the same empty result and never reads the query, so
 * callers can handle a query with no matches like any other results iterator.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.Collections;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;

/**
 * Results of a query that found nothing.
 */
public class EmptyIterator implements ResultsIterator {

    @Override
    public RelationIndexSearchResult getResult(RelationIndexQuery relationIndexQuery) {
        // Total count 0 with an immutable empty list.
        return new RelationIndexSearchResult(Collections.<RelationIndexSearchResultItem> emptyList(), 0);
    }
}
