package pl.edu.sybeto.synat.services.index.personality.neo4j.results;

import java.util.Iterator;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;

/**
 * Runs the wrapped Lucene query on one of the personality indexes and tells the page size of a
 * query.
 */
public interface IteratorFactory {

    /**
     * The elements of the index matching the wrapped query, in the query's order.
     */
    Iterator<Element> getIterator(QueryContextWrapper wrapper, Neo4jOperations template, String indexName);

    /**
     * The wrapper's count when it is positive, otherwise the default page size.
     */
    int getPageCount(QueryContextWrapper wrapper);
}
