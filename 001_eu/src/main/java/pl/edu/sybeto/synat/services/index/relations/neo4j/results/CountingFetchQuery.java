package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.services.index.relations.neo4j.selectors.FetchQuery;

/**
 * Extension of {@link FetchQuery} that can also count the results of a query.
 */
public interface CountingFetchQuery extends FetchQuery {
    
    /**
     * Returns how many results the query would yield, without fetching them.
     */
    int countResults(RelationIndexQuery query);
    
    
}
