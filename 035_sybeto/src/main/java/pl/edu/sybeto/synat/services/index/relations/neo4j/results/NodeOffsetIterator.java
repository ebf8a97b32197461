/*
 * Offset-paged iterator over index lookup hits that turns each hit into an Element through
 * convertToElementFromNode; IteratorFactoryImpl picks it when first is positive.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.Iterator;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

public class NodeOffsetIterator extends AbstractOffsetIterator {

	public NodeOffsetIterator(Iterator<?> iterator, int pageCount,int totalCount, int offset,Neo4jOperations template) {
		super(iterator, pageCount,totalCount,offset,template);
	}

	@Override
	protected Element getNextFromInnerIterator() {
		return convertToElementFromNode();
	}
}
