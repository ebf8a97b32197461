/*
 * Produces the result page for a query; FetchQueryImpl and the counting pass in
 * IteratorFactoryImpl both read results through this call.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;

public interface ResultsIterator {
    public RelationIndexSearchResult getResult(RelationIndexQuery relationIndexQuery);
}
