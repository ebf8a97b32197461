package eu.quavaza.service.search;

import pl.edu.sybeto.yadda.service2.search.SearchIndexRequest;

/**
 * Rewrites a search request before it reaches the index.
 */
public interface SearchIndexRequestProcessor {

    /**
     * The request that is returned is the one passed on to the index.
     */
    SearchIndexRequest processRequest(SearchIndexRequest request);
}
