/*
 * Counts the hits of an index lookup or of a graph traversal. The raw hits are wrapped in the same
 * node or relation token iterators that the result pages use, and count then walks them to the
 * end. Hits whose id is one of the two reference ids are not counted, so the number matches what
 * the pages can show.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.TraversalDescriptionWrapper;

/**
 * Iterator factory that also counts the hits of an index query or a traversal, as the result pages would hold them: the
 * reference elements are left out.
 */
public class CountingIteratorFactoryImpl extends IteratorFactoryImpl implements CountingIteratorFactory {

    /**
     * Passes globalPageCount to the superclass unchanged.
     */
    public CountingIteratorFactoryImpl(int globalPageCount) {
        super(globalPageCount);
    }

    @Override
    public int countResults(QueryContextWrapper qcw, Neo4jOperations template) {
        return count(new NodeTokenIterator(template.lookup(Element.elementIndexName, qcw.getQueryContext()).iterator(), 0, -1, -1, template));
    }

    @Override
    public int countResults(TraversalDescriptionWrapper tdw, Neo4jOperations template) {
        return count(new RelationTokenIterator(template.traverse(tdw.getFirstNode(), tdw.getTraversalDescription()).iterator(), 0, -1, -1,
                template));
    }

    private static int count(AbstractIterator hits) {
        int count = 0;
        // Loops on the wrapped inner iterator, so every raw hit is read exactly once and the time
        // grows with the number of hits.
        while (hits.iterator.hasNext()) {
            String id = hits.getNextFromInnerIterator().getId();
            // Example: 23 hits, two of them with the reference ids, give a count of 21.
            if (!Element.uniqueReferenceId.equals(id) && !Element.uniqueReferenceIdForLostNodes.equals(id)) {
                count++;
            }
        }
        return count;
    }
}
