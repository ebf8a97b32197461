/*
 * Makes a deep copy of a search query by serializing and deserializing it, so the copy shares no
 * object references with the input.
 */
package pl.edu.sybeto.synat.services.index.utils;

import org.apache.commons.lang.SerializationUtils;

import pl.edu.sybeto.synat.api.services.index.model.SearchQuery;
import pl.edu.sybeto.synat.api.services.index.utils.SearchQueryCopyingService;

public class SearchQueryCopyingServiceImpl implements SearchQueryCopyingService {

	@SuppressWarnings("unchecked")
	@Override
	public <T extends SearchQuery> T copySearchQuery(T searchQuery) {
		// The query and everything it references must be Serializable, or SerializationUtils
		// throws SerializationException. The cast back to T is unchecked.
		return (T) SerializationUtils.clone(searchQuery);
	}
	
}
