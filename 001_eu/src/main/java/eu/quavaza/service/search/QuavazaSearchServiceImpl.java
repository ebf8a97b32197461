/*
 * Wraps another ISearchService and forwards every call to it unchanged, except search with a
 * SearchIndexRequest. That call is first passed through an optional request processor, such as the
 * chain or LaTeX processors. The wrapped service must be set through setSearchService before any
 * call. The processor may be left unset, in which case requests pass straight through.
 */
package eu.quavaza.service.search;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.common.ParameterRequest;
import pl.edu.sybeto.yadda.service2.search.AddFilterDefinitionRequest;
import pl.edu.sybeto.yadda.service2.search.ISearchService;
import pl.edu.sybeto.yadda.service2.search.QueryIndexesRequest;
import pl.edu.sybeto.yadda.service2.search.SearchIndexRequest;
import pl.edu.sybeto.yadda.service2.search.SearchRequest;
import pl.edu.sybeto.yadda.service2.search.SearchResponse;
import pl.edu.sybeto.yadda.service2.search.SearchResultsResponse;

public class QuavazaSearchServiceImpl implements ISearchService {

    private static final Logger log = LoggerFactory.getLogger(QuavazaSearchServiceImpl.class);

    /**
     * Target of every call; it has no default, so setSearchService must run before the service is
     * used.
     */
    private ISearchService searchService;

    private SearchIndexRequestProcessor searchRequestProcessor;

    @Override
    public GetFeaturesResponse getFeatures(GetFeaturesRequest request) {
        return searchService.getFeatures(request);
    }

    @Override
    public GetVersionResponse getVersionResponse(GenericRequest request) {
        return searchService.getVersionResponse(request);
    }

    @Override
    public GenericResponse addFilterDefinition(AddFilterDefinitionRequest request) {
        return searchService.addFilterDefinition(request);
    }

    @Override
    public GenericResponse removeFilterDefinition(ParameterRequest<String> request) {
        return searchService.removeFilterDefinition(request);
    }

    /**
     * This overload takes a SearchRequest and goes straight to the wrapped service without the
     * processor, unlike the SearchIndexRequest overload below.
     */
    @Override
    public SearchResponse search(SearchRequest request) {
        return searchService.search(request);
    }

    @Override
    public SearchResponse query(QueryIndexesRequest request) {
        return searchService.query(request);
    }

    @Override
    public SearchResultsResponse search(SearchIndexRequest request) {
        SearchIndexRequest processedRequest;
        // A null processor means no rewriting, so the request reaches the wrapped service exactly
        // as given.
        if (searchRequestProcessor == null) {
            processedRequest = request;
        } else {
            processedRequest = searchRequestProcessor.processRequest(request);
        }
        return searchService.search(processedRequest);
    }

    public void setSearchService(ISearchService searchService) {
        this.searchService = searchService;
    }

	/**
	 * Optional; a ChainSearchIndexRequestProcessor can be set here to apply several processors in
	 * order.
	 */
	public void setSearchRequestProcessor(SearchIndexRequestProcessor searchRequestProcessor) {
		this.searchRequestProcessor = searchRequestProcessor;
	}

}
