/*
 * Builds the paging iterators for index lookups and graph traversals. Both getIterator methods
 * take the page size and offset from the wrapper. When the token is negative, they run a counting
 * pass to find the total. They then run the lookup or traversal again and pick an offset-based
 * iterator when first is positive, or a token-based one otherwise. Node iterators read index hits;
 * relation iterators read traversal results.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.Iterator;

import org.neo4j.index.lucene.QueryContext;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.TraversalDescriptionWrapper;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.Wrapper;

public class IteratorFactoryImpl implements IteratorFactory {

	/**
	 * Default page size, used when the wrapper's count is zero or less.
	 */
	private int globalPageCount;
    
	/**
	 * The largest total the counting pass reports; any larger total is given as -1.
	 */
	private int maxCheckLimit = 100;
	
	/**
	 * The iterator built most recently; it starts as an EmptyIterator and is replaced on each
	 * getIterator call.
	 */
	private ResultsIterator currentResultsIterator;
	
	public IteratorFactoryImpl(int globalPageCount){
		this.globalPageCount = globalPageCount;
		currentResultsIterator = new EmptyIterator();
	}

	@Override
	public ResultsIterator getIterator(QueryContextWrapper wrapper,Neo4jOperations template, RelationIndexQuery query) {
		final long token = wrapper.getToken();
		final int offset = wrapper.getFirst();
		final int pageCount = getPageCount(wrapper);
		
		QueryContextWrapper qcw = wrapper;
		
		QueryContext qc = qcw.getQueryContext();

		int totalCount = -1;
		
		// A negative token triggers the counting pass with a page size of maxCheckLimit+1. With
		// the default of 100, 42 items give a total of 42, while 101 items show the limit was
		// passed and the total stays -1.
		if(token<0){
			Iterator<?> iterator = template.lookup("elementIndexName",qc).iterator();
			totalCount = getTotalCount(
					new NodeTokenIterator(iterator, maxCheckLimit+1, totalCount, token,template), 
					query
			);
		}

		// A fresh lookup is needed because the counting pass has already advanced the first
		// iterator.
		Iterator<?> iterator = template.lookup("elementIndexName",qc).iterator();
		if(offset>0){
			currentResultsIterator = new NodeOffsetIterator(iterator, pageCount, totalCount, offset,template);
		}else{
			currentResultsIterator = new NodeTokenIterator(iterator, pageCount, totalCount, token,template);
		}
		return currentResultsIterator;
	}

	@Override
	public ResultsIterator getIterator(TraversalDescriptionWrapper wrapper,Neo4jOperations template, RelationIndexQuery query) {
		final long token = wrapper.getToken();
		final int offset = wrapper.getFirst();
		final int pageCount = getPageCount(wrapper);
		
		TraversalDescriptionWrapper tdw = wrapper;
		
		int totalCount = -1;
		
		// The same counting pass as for index lookups, run over a traversal iterator.
		if(token<0){
			Iterator<?> iterator = template.traverse(tdw.getFirstNode(), tdw.getTraversalDescription()).iterator();
			totalCount = getTotalCount(
					new RelationTokenIterator(iterator, maxCheckLimit+1, totalCount, token,template), 
					query
			);
		}

		Iterator<?> iterator = template.traverse(tdw.getFirstNode(), tdw.getTraversalDescription()).iterator();
		if(offset>0){
			currentResultsIterator = new RelationOffsetIterator(iterator, pageCount, totalCount, offset,template);
		}else{
			currentResultsIterator = new RelationTokenIterator(iterator, pageCount, totalCount, token,template);
		}
		return currentResultsIterator;
	}
	
	/**
	 * Example: a count of 20 gives 20, while a count of 0 or less gives globalPageCount.
	 */
	private int getPageCount(Wrapper wrapper){
		int pageCount = globalPageCount;
		if(wrapper.getCount()>0){
			pageCount = wrapper.getCount();
		}
		return pageCount;
	}
	
	private int getTotalCount(ResultsIterator iterator,RelationIndexQuery retrievedData){
		int totalCount = iterator.getResult(retrievedData).getItems().size();
		return (totalCount<=maxCheckLimit)?totalCount:-1;
	}

	public void setMaxCheckLimit(int maxCheckLimit) {
		this.maxCheckLimit = maxCheckLimit;
	}

}
