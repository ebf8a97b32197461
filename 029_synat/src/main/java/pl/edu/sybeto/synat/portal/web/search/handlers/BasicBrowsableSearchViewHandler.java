/*
 * Turns an HTTP search request into a filled result model. buildModel, buildAjaxResponseModel and
 * the RSS subclass all go through search, which builds the request with the factory, copies the
 * additional request's order and paging onto the search request, runs it, and puts the results,
 * paging figures and order markers into the model. The reference-data builders then add theirs.
 * Only buildModel returns the full view and writes search history.
 */
package pl.edu.sybeto.synat.portal.web.search.handlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchErrors;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.services.user.UserSearchHistoryService;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.SearchHandler;
import pl.edu.sybeto.synat.portal.web.search.SearchReferenceDataBuilder;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;

/**
 * Search page with a browsable (paged, ordered) result list: the request factory builds the
 * search from the HTTP request, the search service runs it, and the results with their
 * thumbnails, the paging and the order go to the model. The phrase is stored in the logged user's
 * search history unless that is switched off.
 */
public class BasicBrowsableSearchViewHandler implements SearchHandler {

	private BasicFulltextSearchRequestFactory searchRequestFactory;

	private PortalSearchService searchService;

	private ThumbnailService thumbnailService;

	private UserSearchHistoryService userSearchHistory;

	private List<SearchReferenceDataBuilder> referenceDataBuilders = new ArrayList<SearchReferenceDataBuilder>();

	private String viewName;

	private String ajaxViewName;

	private boolean storeHistory = true;

	@Override
	public String buildModel(String resourceId, Model model, HttpServletRequest request, Locale locale) {
		RequestWrapper rq = search(resourceId, model, request, locale);
		// History is written only when it is enabled, a user is logged in and the phrase is
		// non-empty.
		if (storeHistory && rq.getUserProfile() != null && StringUtils.isNotEmpty(rq.getSearchQuery())) {
			userSearchHistory.storeUserQueryHistory(rq.getUserProfile().getId(),
					new PortalQueryHistory(rq.getSearchQuery(), rq.getSearchType().getCode(), new HashMap<String, String>()));
		}
		return viewName;
	}

	@Override
	public String buildAjaxResponseModel(String resourceId, Model model, HttpServletRequest request, Locale locale) {
		// Gives the same model as the full page, but stores no history and returns the ajax view.
		search(resourceId, model, request, locale);
		return ajaxViewName;
	}

	/**
	 * Back to the search page of the request, with its phrase.
	 */
	@Override
	public RedirectView buildAdvancedSearchRedirectView(HttpServletRequest request, Locale locale) {
		// The resource id is read from the request parameter here, because this entry point gets
		// no resource id argument.
		RequestWrapper rq = searchRequestFactory.buildSearchRequest(request.getParameter("resourceId"), request, locale);
		RedirectView view = new RedirectView(getSearchUrl(rq));
		view.addStaticAttribute("searchPhrase", rq.getSearchQuery());
		return view;
	}

	/**
	 * @return the address of the search page, to which the paging and ordering links lead
	 */
	protected String getSearchUrl(RequestWrapper rq) {
		// Subclasses override this to point the paging and ordering links at their own page; the
		// same value goes into the model as searchURL and is the redirect target.
		return "/search/simple";
	}

	protected RequestWrapper search(String resourceId, Model model, HttpServletRequest request, Locale locale) {
		RequestWrapper rq = searchRequestFactory.buildSearchRequest(resourceId, request, locale);
		AdvancedSearchRequest searchRequest = rq.getSearchRequest();
		AdvancedSearchRequest additional = rq.getAdditionalSearchRequest();
		// The order is taken from the additional request even when it is empty, so a null order
		// field there clears it, and the model then reports the order as "rank".
		searchRequest.setOrderField(additional.getOrderField());
		searchRequest.setOrderAscending(additional.isOrderAscending());
		// Copies the paging properties (cP, iPP) so the search service returns the page asked for.
		for (Map.Entry<String, String> property : additional.getProperties().entrySet()) {
			searchRequest.setProperty(property.getKey(), property.getValue());
		}
		SearchErrors errors = new SearchErrors();
		MetadataSearchResults results = searchService.search(searchRequest, errors);
		// Missing or empty paging values fall back to page 1 and the default size; a non-numeric
		// value makes parseInt throw NumberFormatException.
		int page = Integer.parseInt(StringUtils.defaultIfEmpty(additional.getProperty(RequestWrapper.CURRENT_PAGE), "1"));
		int count = Integer.parseInt(StringUtils.defaultIfEmpty(additional.getProperty(RequestWrapper.ITEMS_PER_PAGE),
				BasicFulltextSearchRequestFactory.DEFAULT_ITEMS_PER_PAGE));
		// Zero-based offset of the page: page 3 with 20 items gives first = 40.
		int first = (page - 1) * count;
		model.addAttribute("searchPhrase", rq.getSearchQuery());
		model.addAttribute("searchType", rq.getSearchType().getCode());
		model.addAttribute("searchURL", getSearchUrl(rq));
		model.addAttribute("resourceId", resourceId);
		model.addAttribute("displayOption", rq.getDisplayOption());
		model.addAttribute("searchErrors", errors.getErrors());
		model.addAttribute("resultsDetailed", thumbnailService.enrichSearchResultsWithThumbnails(results.getResults()));
		model.addAttribute("resultsDetailedCount", results.getCount());
		model.addAttribute("resultPage", page);
		model.addAttribute("resultItemPerPage", count);
		if (StringUtils.isEmpty(searchRequest.getOrderField())) {
			model.addAttribute("resultDirection", "asc");
			model.addAttribute("resultOrder", "rank");
		} else {
			model.addAttribute("resultDirection", searchRequest.isOrderAscending() ? "asc" : "desc");
			model.addAttribute("resultOrder", searchRequest.getOrderField());
		}
		// Float division rounded up: 45 results at 20 per page give 2.25, so lastPage is 3.0.
		model.addAttribute("lastPage", Math.ceil((float) results.getCount() / count));
		// With first 40, count 20 and 45 results, resultFirst is 41 and resultLast is min(60, 45)
		// = 45.
		model.addAttribute("resultFirst", first + 1);
		model.addAttribute("resultLast", Math.min(first + count, results.getCount()));
		// Builders run after the model is filled, so they can read the attributes set above.
		for (SearchReferenceDataBuilder builder : referenceDataBuilders) {
			builder.buildReferenceData(rq, model, locale);
		}
		return rq;
	}

	public void setStoreHistory(boolean storeHistory) {
		this.storeHistory = storeHistory;
	}

	@Required
	public void setSearchRequestFactory(BasicFulltextSearchRequestFactory searchRequestFactory) {
		this.searchRequestFactory = searchRequestFactory;
	}

	@Required
	public void setSearchService(PortalSearchService searchService) {
		this.searchService = searchService;
	}

	@Required
	public void setThumbnailService(ThumbnailService thumbnailService) {
		this.thumbnailService = thumbnailService;
	}

	public void setUserSearchHistory(UserSearchHistoryService userSearchHistory) {
		this.userSearchHistory = userSearchHistory;
	}

	/**
	 * Replaces the default empty list; with an empty list no reference data is added.
	 */
	public void setReferenceDataBuilders(List<SearchReferenceDataBuilder> referenceDataBuilders) {
		this.referenceDataBuilders = referenceDataBuilders;
	}

	@Required
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	@Required
	public void setAjaxViewName(String ajaxViewName) {
		this.ajaxViewName = ajaxViewName;
	}
}
