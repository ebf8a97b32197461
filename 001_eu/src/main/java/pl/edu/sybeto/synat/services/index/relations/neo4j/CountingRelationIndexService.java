package pl.edu.sybeto.synat.services.index.relations.neo4j;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;

/**
 * A relation index that can count the results of a query.
 */
public interface CountingRelationIndexService extends RelationIndexService {

    /**
     * Returns the number of hits, not limited to one result page.
     */
    int countResults(RelationIndexQuery query);
}
