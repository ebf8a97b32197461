/*
 * Builds the model for the combined "All" search page. For each configured search scheme flagged
 * to run on the "All" type, it turns the phrase into an advanced request and runs that scheme's
 * search service. It then stores the thumbnail-enriched first page of results and the total count
 * under the model names the scheme configures. render takes the phrase from the request wrapper
 * and merges the map returned by searchAll into the model. searchAll shares one SearchErrors
 * collector across every search and hands it to the response wrapper at the end.
 */
package pl.edu.sybeto.synat.portal.web.viewhandlers;

import java.util.HashMap;
import java.util.Map;

import org.springframework.ui.Model;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.renderers.ViewHandler;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchErrors;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.search.SearchConditionsAppender;
import pl.edu.sybeto.synat.portal.web.search.utils.PortalSearchProperties;
import pl.edu.sybeto.synat.portal.web.search.utils.QueryTransformer;
import pl.edu.sybeto.synat.portal.web.searchresolver.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.searchresolver.ResponseWrapper;

/**
 * View handler for the "All" search type.
 * It runs every searcher enabled for the "All" type and puts its results
 * and result count into the model.
 */
public class SearchAllVH implements ViewHandler {
	private final QueryTransformer queryTransformer;
	private final VHUtils vhUtils;

	/**
	 * Keyed by search scheme name. The key is passed to the query transformer and is also set as
	 * the request's search scheme.
	 */
	private final Map<String, PortalSearchProperties> searchers;

	/**
	 * @param queryTransformer
	 *            transformer of http query parameter to {@link AdvancedSearchRequest} object.
	 * @param vhUtils
	 *            view handler utility object.
	 * @param searchers
	 *            search properties for each search schema (search type).
	 */
	public SearchAllVH(QueryTransformer queryTransformer, VHUtils vhUtils,
			Map<String, PortalSearchProperties> searchers) {
		this.queryTransformer = queryTransformer;
		this.searchers = searchers;
		this.vhUtils = vhUtils;
	}

	@Override
	@Audited(requestParameterNames = { "searchPhrase", "searchType", "searchConf" })
	public void render(RequestWrapper rq, ResponseWrapper re) {
		Model model = re.getModel();
		String searchPhrase = rq.getSearchQuery();
		model.addAllAttributes(searchAll(searchPhrase, re));
	}

	/**
	 * Returns a fresh map so render can add it to the model in one call. Schemes whose flag is
	 * false add nothing; with no enabled scheme the map is empty, but the errors object is still
	 * set on the response.
	 */
	private Map<String, Object> searchAll(String searchQuery, ResponseWrapper re) {
		Map<String, Object> result = new HashMap<String, Object>();
		SearchErrors errors = new SearchErrors();
		for (Map.Entry<String, PortalSearchProperties> entry : searchers.entrySet()) {
			if (entry.getValue().isPerformWhenTypeEqualsAll()) {
				// The cast relies on the transformer returning an AdvancedSearchRequest for every
				// scheme listed here.
				AdvancedSearchRequest searchRequest = (AdvancedSearchRequest) queryTransformer.transformQuery(entry.getKey(), searchQuery);
				// An appender may return a different request object, so the loop reassigns it and
				// each appender receives the previous one's output.
				for (SearchConditionsAppender conditionsAppender : entry.getValue().getAdditionalConditionsAppenders())
					searchRequest = conditionsAppender.appendConditions(searchRequest);
				// These properties are set after the appenders ran, so they win over anything the
				// appenders put there. The page is pinned to the first one, and a scheme with
				// result size 5 gives "iPP" = "5".
				searchRequest.setProperty("cP", "1");
				searchRequest.setSearchScheme(entry.getKey());
				searchRequest.setProperty("iPP", Integer.toString(entry.getValue().getResultSize()));
				// Ordering is changed only when the scheme names an order field; otherwise the
				// request keeps whatever order the transformer and appenders produced.
				if (entry.getValue().getResultOrderField() != null) {
					searchRequest.setOrderField(entry.getValue().getResultOrderField());
					searchRequest.setOrderAscending(entry.getValue().isResultOrderAscending());
				}
				
				MetadataSearchResults searchResults = entry.getValue().getPortalSearchService()
						.search(searchRequest, errors);
				// Results and count go under the scheme's own attribute names, so schemes
				// configured with distinct names do not overwrite each other in the result map.
				result.put(entry.getValue().getResultObjectName(),
						vhUtils.enrichSearchResultsWithThumbnails(searchResults.getResults()));
				result.put(entry.getValue().getResultSizeName(), searchResults.getCount());
			}
		}
		re.setErrors(errors);
		return result;
	}

}
