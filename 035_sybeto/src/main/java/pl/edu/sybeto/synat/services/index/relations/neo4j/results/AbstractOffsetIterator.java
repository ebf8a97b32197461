/*
 * Paged iterator that passes over a fixed number of results before reading the page.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.Iterator;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;

public abstract class AbstractOffsetIterator extends AbstractIterator {

    private int offset;

	
    public AbstractOffsetIterator(Iterator<?> iterator, int pageCount, int totalCount, int offset,
			Neo4jOperations template) {
		super(iterator, pageCount, totalCount, template);
		this.offset = offset;
	}

	@Override
    protected void skipElements(RelationIndexQuery relationIndexQuery) {
        // Skipping reads a full page of offset items and discards it, so marker elements are
        // passed over without counting toward the offset.
        getResultsForPage(offset, relationIndexQuery);
    }

}
