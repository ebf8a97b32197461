/*
 * Runs a wrapped query against a named index through the template. Each hit is converted only when
 * the caller asks for it with next().
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.results;

import java.util.Iterator;

import org.neo4j.graphdb.PropertyContainer;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;

/**
 * Looks the query up in the named legacy index and converts each hit to an {@link Element}.
 */
public class IteratorFactoryImpl implements IteratorFactory {

    /**
     * Page size used when a query's own count is zero or negative.
     */
    private final int globalPageCount;

    public IteratorFactoryImpl(int globalPageCount) {
        this.globalPageCount = globalPageCount;
    }

    @Override
    public Iterator<Element> getIterator(QueryContextWrapper wrapper, final Neo4jOperations template, String indexName) {
        // Only the hit iterator is kept. Each element is converted when the caller pulls it, so
        // nothing is read ahead.
        final Iterator<PropertyContainer> hits = template.lookup(indexName, wrapper.getQueryContext()).iterator();
        return new Iterator<Element>() {
            @Override
            public boolean hasNext() {
                return hits.hasNext();
            }

            @Override
            public Element next() {
                return template.convert(hits.next(), Element.class);
            }

            @Override
            public void remove() {
                // The returned view is read-only.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int getPageCount(QueryContextWrapper wrapper) {
        // Example: a count of 20 gives 20, while a count of 0 or -1 gives the size passed to the
        // constructor.
        return wrapper.getCount() > 0 ? wrapper.getCount() : globalPageCount;
    }
}
