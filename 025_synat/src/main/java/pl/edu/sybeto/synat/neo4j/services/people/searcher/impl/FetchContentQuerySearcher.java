/*
 * Fetches content documents for a FetchContentQuery one page at a time, transforming each
 * ContentNode into a document. Without the id-iterator flag it runs the paged Cypher query and
 * transforms every returned node. With the flag it loads the matching node ids once into a
 * primitive long list, fills one page by loading each node from the repository, and parks the
 * remaining iterator in the cache under the next page's offset. A request for that next page then
 * resumes the same iterator instead of querying again; any other page, or an evicted entry,
 * reloads the ids.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher.impl;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import gnu.trove.iterator.TLongIterator;
import gnu.trove.list.TLongList;
import gnu.trove.list.array.TLongArrayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.conversion.Result;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.query.FetchContentQuery;
import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.api.neo4j.people.result.PageablePeopleSearchResult;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.AbstractNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.transformer.PeopleDocumentTransformer;

@Component
public class FetchContentQuerySearcher extends AbstractQuerySearcher<PageablePeopleSearchResult<ContentIndexDocument<?>>, FetchContentQuery> {
	// Keeps partly consumed id iterators keyed by query and offset of the next page, so sequential paging continues without reloading ids
	private Cache<Pair<String,Integer>, TLongIterator> cache = CacheBuilder.newBuilder().concurrencyLevel(1).maximumSize(2).softValues().expireAfterAccess(5, TimeUnit.MINUTES).build();
	@Autowired
	private PeopleDocumentTransformer peopleDocumentTransformer;

	@Override
	public boolean supports(Class<? extends PeopleIndexQuery> queryClass) {
		return FetchContentQuery.class.isAssignableFrom(queryClass);
	}

	private ContentIndexDocument<?> transform(AbstractNode node) {
		return peopleDocumentTransformer.transform((ContentNode) node);
	}

	@Override
	protected PageablePeopleSearchResult<ContentIndexDocument<?>> internalSearch(FetchContentQuery query, Integer currentVersion) {
		List<ContentIndexDocument<?>> documents = getDocuments(query, currentVersion);

		Page<ContentIndexDocument<?>> page = new Page(documents, -1, query.getPageNo(), query.getPageSize(), -1);
		return new PageablePeopleSearchResult(page);
	}

	private List<ContentIndexDocument<?>> getDocuments(FetchContentQuery query, Integer currentVersion) {
		if(!query.isUseIdIterator()){
			String cypherQuery = builder.build(query, currentVersion);
			List<ContentIndexDocument<?>> documents = new ArrayList<>();
			Result<AbstractNode> nodes =  repo.query(cypherQuery, Collections.emptyMap());
			for (AbstractNode node : nodes) {
				documents.add(transform(node));
			}
			return documents;
		}else{
			String cypherQuery = builder.buildWithoutOffsetAndLimit(query, currentVersion);
			// Offset is page number times page size, for example page 2 of size 10 gives 20;
			// together with the query text it forms the cache key.
			int offset = query.getPageNo() * query.getPageSize();
			Pair<String,Integer> pair = ImmutablePair.of(cypherQuery, offset);
			TLongIterator rIt = cache.getIfPresent(pair);
			if(rIt!=null){
				// The entry is removed on a hit so the iterator, which is advanced below, is not
				// handed to a second caller under the same key.
				cache.invalidate(pair);
			}else{
				// On a miss the id list is loaded from the query built without a limit, each row
				// supplying an id column.
				String loaderQuery = builder.buildWithoutLimit(query, currentVersion);
				Result<Map<String, Object>> result = template.query(loaderQuery, Collections.emptyMap());

				TLongList longList = new TLongArrayList();
				result.handle((map)->{
					Long id = (Long)map.get("id");
					longList.add(id);
				});
				rIt = longList.iterator();
			}

			List<ContentIndexDocument<?>> documents = new ArrayList<>();
			// copyResult advances the iterator by at most one page; only when ids remain is it
			// stored under the next offset, for example 20 + 10 = 30.
			boolean endReached = copyResult(rIt, documents, query.getPageSize());
			if(!endReached){
				Pair<String,Integer> nextPair = ImmutablePair.of(cypherQuery, offset+query.getPageSize());
				cache.put(nextPair, rIt);
			}
			return documents;
		}
	}

	/**
	 * Returns true once the iterator is exhausted, either before the page is full or right after
	 * its last id.
	 */
	private boolean copyResult(TLongIterator rIt, List<ContentIndexDocument<?>> documents, int count) {
		for(int i=0;i<count;i++) {
			if(!rIt.hasNext()){
				return true;
			}
			long nodeId = rIt.next();
			AbstractNode node = repo.findOne(nodeId);
			documents.add(transform(node));
		}
		return !rIt.hasNext();
	}

	@Override
	protected PageablePeopleSearchResult<ContentIndexDocument<?>> processResult(Result<Map<String, Object>> result,
			Integer currentVersion) {
		return null;
	}


}
