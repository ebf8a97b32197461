/*
 * Offset-paged iterator over traversal results that turns each item into an Element through
 * convertToElementFromRelation; IteratorFactoryImpl picks it when first is positive.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.Iterator;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

public class RelationOffsetIterator extends AbstractOffsetIterator {

	protected RelationOffsetIterator(Iterator<?> iterator, int pageCount,int totalCount, int offset, Neo4jOperations template) {
		super(iterator, pageCount,totalCount,offset,template);
	}

	@Override
	protected Element getNextFromInnerIterator() {
		return convertToElementFromRelation();
	}

}
