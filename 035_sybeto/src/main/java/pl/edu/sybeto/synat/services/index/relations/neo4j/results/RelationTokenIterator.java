/*
 * Token-paged iterator over traversal results that converts each item through
 * convertToElementFromRelation; IteratorFactoryImpl uses it when first is not positive and for
 * counting.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.Iterator;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

public class RelationTokenIterator extends AbstractTokenIterator{

	protected RelationTokenIterator(Iterator<?> iterator, int pageCount,int totalCount, long token,Neo4jOperations template) {
		super(iterator, pageCount,totalCount,token,template);
	}
	
	@Override
	protected Element getNextFromInnerIterator() {
		return convertToElementFromRelation();
	}

}
