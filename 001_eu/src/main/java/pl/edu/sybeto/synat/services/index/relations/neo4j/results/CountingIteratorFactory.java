package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.TraversalDescriptionWrapper;

/**
 * Extension of {@link IteratorFactory} that can also count the results of a query.
 */
public interface CountingIteratorFactory extends IteratorFactory {
    
    /**
     * Counts the hits of an index query or a traversal, without building a result page.
     */
    int countResults(QueryContextWrapper qcw, Neo4jOperations template);
    int countResults(TraversalDescriptionWrapper tdw, Neo4jOperations template);
    
}
