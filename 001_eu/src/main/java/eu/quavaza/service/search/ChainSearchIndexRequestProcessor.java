/*
 * Runs a search index request through a list of processors in list order, feeding each result into
 * the next and returning the last one; with an empty list the input request is returned unchanged.
 */
package eu.quavaza.service.search;

import java.util.List;

import pl.edu.sybeto.yadda.service2.search.SearchIndexRequest;

public class ChainSearchIndexRequestProcessor implements SearchIndexRequestProcessor {
    
    /**
     * Has no default, so setProcessors must be called before processRequest.
     */
    private List<SearchIndexRequestProcessor> processors;

    @Override
    public SearchIndexRequest processRequest(SearchIndexRequest request) {
        SearchIndexRequest processedRequest = request;
        for (SearchIndexRequestProcessor processor : processors) {
            processedRequest = processor.processRequest(processedRequest);
        }
        return processedRequest;
    }

    public void setProcessors(List<SearchIndexRequestProcessor> processors) {
        this.processors = processors;
    }
    



}
