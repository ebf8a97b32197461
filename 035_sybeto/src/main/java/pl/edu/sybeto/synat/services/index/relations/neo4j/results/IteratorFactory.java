/*
 * Declares how a paging ResultsIterator is built for either query form: an index lookup wrapped in
 * QueryContextWrapper, or a graph traversal wrapped in TraversalDescriptionWrapper, each run
 * through the given template.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.TraversalDescriptionWrapper;

public interface IteratorFactory {
    public ResultsIterator getIterator(QueryContextWrapper qc, Neo4jOperations template,RelationIndexQuery query);
    public ResultsIterator getIterator(TraversalDescriptionWrapper tdw, Neo4jOperations template,RelationIndexQuery query);
}
