package pl.edu.sybeto.synat.services.index.relations.neo4j.selectors;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;

/**
 * Runs a relation index query from the given token.
 */
public interface FetchQuery {

    /**
     * Gives the page of the query's results that follows the given token.
     */
    RelationIndexSearchResult getResult(RelationIndexQuery query, long token);
}
