/*
 * Handles portal search pages and an RSS feed. Each handler reads the search type and phrase from
 * the HTTP request and turns the phrase into an AdvancedSearchRequest with queryTransformer. It
 * decodes the user's extra conditions from the "q" parameter, merges the two requests and sends
 * the result to a searcher picked by type or alias. Results, paging, ordering and facet data go
 * into the Spring Model, and the handler returns a view name or a redirect. Type "all" instead
 * runs every searcher flagged for it, each with its own result size. Dependencies arrive through
 * setters or autowiring and are checked in afterPropertiesSet before any request is served.
 */
package pl.edu.sybeto.synat.portal.web.search;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchQueryRepositoryService;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.user.UserSearchHistoryService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.search.utils.FacetResultTranslator;
import pl.edu.sybeto.synat.portal.web.search.utils.PortalSearchProperties;
import pl.edu.sybeto.synat.portal.web.search.utils.QueryTransformer;
import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.ui.search.ISearchRequestCodec;
import pl.edu.sybeto.synat.ui.search.SearchRequest;

@Controller
public class SearchFacade implements InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(SearchFacade.class);

    /**
     * Searcher configurations keyed by search type; the key is also used as the search scheme and
     * as the transformer's type in searchAll.
     */
    @Autowired
    protected Map<String, PortalSearchProperties> searchers;

    /**
     * Maps an alias search type to a key of searchers; performSearch checks it before looking the
     * type up directly.
     */
    @Autowired
    protected Map<String, String> searchersAliases;

    private PortalSearchQueryRepositoryService queryRepository;

    private UserBusinessService userBusinessService;

    private UserSearchHistoryService userSearchHistory;

    private ISearchRequestCodec searchRequestCodec;

    private QueryTransformer queryTransformer;

    private NotificationService notificationService;

    private CollectionService collectionService;
    
    private FacetResultTranslator facetResultTranslator;

    /**
     * A present "q" parameter is URL-decoded as UTF-8 and then decoded by the codec; with no "q",
     * an empty request from the builder is returned. Callers cast the result to
     * AdvancedSearchRequest, so the codec must return that type or the cast fails.
     */
    private SearchRequest getAdditionalSearchRequest(HttpServletRequest request) throws UnsupportedEncodingException {
        if (request.getParameter("q") != null) {
            String query = URLDecoder.decode(request.getParameter("q"), "UTF8");
            return searchRequestCodec.decodeRequest(query);
        }
        AdvancedSearchRequest.Builder builder = new AdvancedSearchRequest.Builder();
        return builder.build();
    }

    /**
     * Picks the searcher in this order: alias first, then direct key. An unknown type produces an
     * empty MetadataSearchResultsImpl rather than an error. For example, if aliases map "x" to
     * "y", the search runs on searchers.get("y").
     */
    private MetadataSearchResults performSearch(String searchType, AdvancedSearchRequest searchRequest, AdvancedSearchRequest additionalSearchRequest) {
        // Merging 1] searchRequest            - request for all metadata fields
        //         2] additionalSearchRequest  - request for fields chosen by user, modified by user request for facets (filters)
        SearchControllerUtils.mergeRequests(searchRequest, additionalSearchRequest);
        // Logged after the merge, so the output includes the user's filters.
        logger.info("Searching '{}' indexes with {}", searchRequest.getSearchScheme(), searchRequest);
        MetadataSearchResults results;
        if (searchersAliases.containsKey(searchType)) {
             results = searchers.get(searchersAliases.get(searchType)).getPortalSearchService().search(searchRequest);
        } else if (searchers.get(searchType) == null) {
            results = new MetadataSearchResultsImpl();
        } else {
            results = searchers.get(searchType).getPortalSearchService().search(searchRequest);
        }
        return results;
    }

    /**
     * Runs the same transform, decode and merge pipeline as the detailed search, but stores no
     * query history and computes no paging. The raw result list is exposed as RSS items with a 60
     * TTL.
     */
    public String searchRssHandler(Model model, HttpServletRequest request, Locale locale) throws UnsupportedEncodingException {
        logger.info("Fetching RSS feed");
        String searchType = StringUtils.isEmpty(request.getParameter("searchType")) ? "all" : request.getParameter("searchType");
        String searchQuery = StringUtils.isEmpty(request.getParameter("searchPhrase")) ? "" : request.getParameter("searchPhrase");

        AdvancedSearchRequest searchRequest = (AdvancedSearchRequest) queryTransformer.transformQuery(searchType, searchQuery);

        AdvancedSearchRequest additionalSearchRequest = (AdvancedSearchRequest) getAdditionalSearchRequest(request);

        // When setParams returns true, the handler stops and redirects to the same path with the
        // updated request encoded in "q". The search then runs on the follow-up request.
        if (SearchControllerUtils.setParams(additionalSearchRequest, request)) {
            logger.info("Redirecting to {}", additionalSearchRequest);
            return "redirect:?q=" + searchRequestCodec.encodeRequest(additionalSearchRequest);
        }
        MetadataSearchResults results = performSearch(searchType, searchRequest, additionalSearchRequest);
        model.addAttribute("rssItems", results.getResults());
        model.addAttribute("rssTitle", "Search RSS");
        model.addAttribute("rssDescription", "Search RSS");
        model.addAttribute("rssLink", request.getRequestURI() + "?" + request.getQueryString());
        model.addAttribute("rssItemType", searchType);
        model.addAttribute("rssTtl", 60);
        return "/rssFeed";
    }

    /**
     * A missing or empty searchType parameter defaults to "all", which sends the request to the
     * brief multi-index results.
     */
    public String searchHandler(Model model, HttpServletRequest request, Locale locale) throws UnsupportedEncodingException {
        String searchType = StringUtils.isEmpty(request.getParameter("searchType")) ? "all" : request.getParameter("searchType");
        return searchHandler(model, request, locale, searchType);
    }

    /**
     * Delegates with an empty map, so no fixed field conditions are added.
     */
    public String searchHandler(Model model, HttpServletRequest request, Locale locale, String searchType) throws UnsupportedEncodingException {
        return searchHandler(model, request, locale, searchType, Collections.<String, String>emptyMap());
    }

    /**
     * Branches on the search type. "all" fans out to every flagged searcher and ignores params,
     * "q" and the redirect check. Any other type runs one paged, faceted search.
     */
    public String searchHandler(Model model, HttpServletRequest request, Locale locale, String searchType, Map<String, String> params) throws UnsupportedEncodingException {
        String searchQuery = StringUtils.isEmpty(request.getParameter("searchPhrase")) ? "" : request.getParameter("searchPhrase");
        model.addAttribute("searchPhrase", searchQuery);
        model.addAttribute("searchType", searchType);

        if (searchType.equals("all")) {
            storeQuery(searchQuery, searchType);
            logger.info("Searching all indexes with {}", searchQuery);
            model.addAllAttributes(searchAll(searchQuery));
            return "/search/briefResults";
        } else {
            AdvancedSearchRequest searchRequest = (AdvancedSearchRequest)queryTransformer.transformQuery(searchType, searchQuery);
            AdvancedSearchRequest additionalSearchRequest = (AdvancedSearchRequest) getAdditionalSearchRequest(request);
            // Each fixed param becomes an "eq" condition on the field of the same name. These are
            // added before the merge in performSearch.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    searchRequest.addField(entry.getKey(), new AdvancedFieldCondition(entry.getKey(), entry.getValue(), "eq"));
                }
            }
            // The redirect is checked before searching and before storeQuery, so the query is
            // stored only when the follow-up request is served.
            if ( SearchControllerUtils.setParams(additionalSearchRequest, request)) {
                logger.info("Redirecting to {}", additionalSearchRequest);
                return "redirect:?q=" + searchRequestCodec.encodeRequest(additionalSearchRequest);
            }

            MetadataSearchResults results = performSearch(searchType, searchRequest, additionalSearchRequest);
            storeQuery(searchQuery, searchType);

            // The "cP" and "iPP" properties must hold integers by this point, or parseInt throws
            // NumberFormatException.
            int page = Integer.parseInt(searchRequest.getProperty("cP"));
            int count = Integer.parseInt(searchRequest.getProperty("iPP"));
            // Zero-based index of the page's first hit. For example, page 3 with 20 per page gives
            // 40, so resultFirst is 41 and resultLast is min(60, count).
            int first = (page - 1) * count;

            // The collection list is offered only to a logged-in user; prepareAvailableCollections
            // needs a profile.
            if (userBusinessService.getCurrentUserProfile() != null) {
                model.addAttribute("avalibleCollections", prepareAvailableCollections());
            }

            // Reads searchRequest after performSearch has merged the additional request into it,
            // so the user's filters are included.
            model.addAttribute("facetFilters", prepareFacetFilters(searchRequest, locale));
            model.addAttribute("resultsDetailed", results.getResults());
            model.addAttribute("resultsDetailedCount", results.getCount());
            model.addAttribute("resultFacet", facetResultTranslator.translate(results.getFacetResult(),locale));
            model.addAttribute("resultPage", page);
            // With no order field, the view shows the default order: rank, ascending.
            if (StringUtils.isEmpty(searchRequest.getOrderField())) {
                model.addAttribute("resultDirection", "asc");
                model.addAttribute("resultOrder", "rank");
            } else {
                model.addAttribute("resultDirection", searchRequest.isOrderAscending() ? "asc" : "desc");
                model.addAttribute("resultOrder", searchRequest.getOrderField());
            }
            // Number of pages, rounded up. For example, 45 hits at 20 per page gives ceil(2.25) =
            // 3.0.
            model.addAttribute("lastPage", Math.ceil((float) results.getCount() / count));
            model.addAttribute("resultFirst", first + 1);
            model.addAttribute("resultLast", Math.min(first + count, results.getCount()));
            model.addAttribute("resultItemPerPage", count);
            // Only the additional request is encoded, so paging and sorting links carry the user's
            // conditions and not the transformed phrase.
            model.addAttribute("resultQuery", searchRequestCodec.encodeRequest(additionalSearchRequest));
            return "/search/detailedResults";
        }
    }

    /**
     * Loads the current user's collections and wraps each one's content, cast to YElement, in a
     * CollectionData. The caller must ensure a profile exists, because it is dereferenced without
     * a check.
     */
    protected List<CollectionData> prepareAvailableCollections() {
        List<ElementMetadata> collections = collectionService.getUserCollections(userBusinessService.getCurrentUserProfile().getId());
        List<CollectionData> cdList = new ArrayList<CollectionData>();

        for (ElementMetadata meta : collections) {
            cdList.add(new CollectionData((YElement) meta.getContent()));
        }

        return cdList;
    }

    /**
     * The phrase is always stored in the query repository, even when empty. It goes into the
     * user's history, with an empty parameter map, only when someone is logged in.
     */
    private void storeQuery(String query, String searchType) {
        queryRepository.storeQuery(query);
        // store users search history
        if (userBusinessService.getCurrentUserProfile() != null) {
            logger.info("Storing querry to user history");
            userSearchHistory.storeUserQueryHistory(userBusinessService.getCurrentUserProfile().getId(), new PortalQueryHistory(query, searchType, new HashMap<String, String>()));
        }
    }

    /**
     * Builds a map from field name to localized display text for every condition whose hierarchy
     * key starts with "filter@". If two filters share a field name, only one survives, and which
     * one depends on HashMap iteration order.
     */
    public Map<String, String> prepareFacetFilters(AdvancedSearchRequest searchRequest, Locale locale) {
        logger.info("Display in locale: "+locale);
        Map<String, String> filterList = new HashMap<String, String>();
        for (String filterKey : searchRequest.getFieldsHierarchy().keySet()) {
            if (filterKey.startsWith("filter@")) {
                FieldCondition condition = searchRequest.getFieldsHierarchy().get(filterKey);
                filterList.put(condition.getFieldName(), facetResultTranslator.encodeField(condition.getFieldName(), condition.getValue(),locale));
            }
        }
        return filterList;
    }

    /**
     * Method for performing searching in all indexes marked to be searched when search type is "all".
     *
     * @param searchQuery to search
     * @return search results
     */
    private Map<String, Object> searchAll(String searchQuery) {
        Map<String, Object> result = new HashMap<String, Object>();
        // Each searcher marked for "all" gets its own request with page 1, its key as scheme and
        // its configured result size per page. Results and counts are stored under the searcher's
        // configured names, so a shared name would overwrite an earlier searcher's entry.
        for (Map.Entry<String, PortalSearchProperties> entry : searchers.entrySet()) {
            if (entry.getValue().isPerformWhenTypeEqualsAll()) {
                AdvancedSearchRequest searchRequest = (AdvancedSearchRequest)queryTransformer.transformQuery(entry.getKey(), searchQuery);
                searchRequest.setProperty("cP", "1");
                searchRequest.setSearchScheme(entry.getKey());
                searchRequest.setProperty("iPP", Integer.toString(entry.getValue().getResultSize()));
                MetadataSearchResults searchResults = entry.getValue().getPortalSearchService().search(searchRequest);
                result.put(entry.getValue().getResultObjectName(), searchResults.getResults());
                result.put(entry.getValue().getResultSizeName(), searchResults.getCount());
            }
        }
        return result;
    }

    /**
     * The setters let bean configuration supply the dependencies; the two maps can also come from
     * autowiring.
     */
    public void setSearchers(Map<String, PortalSearchProperties> searchers) {
        this.searchers = searchers;
    }

    public void setSearchersAliases(Map<String, String> searchersAliases) {
        this.searchersAliases = searchersAliases;
    }

    public void setQueryRepository(PortalSearchQueryRepositoryService queryRepository) {
        this.queryRepository = queryRepository;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setUserSearchHistory(UserSearchHistoryService userSearchHistory) {
        this.userSearchHistory = userSearchHistory;
    }

    public void setSearchRequestCodec(ISearchRequestCodec searchRequestCodec) {
        this.searchRequestCodec = searchRequestCodec;
    }

    public void setQueryTransformer(QueryTransformer queryTransformer) {
        this.queryTransformer = queryTransformer;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    public void setFacetResultTranslator(FacetResultTranslator facetResultTranslator) {
        this.facetResultTranslator = facetResultTranslator;
    }
    
    /**
     * Called by Spring after injection. Any missing dependency throws IllegalArgumentException,
     * which fails bean creation instead of failing on the first request.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(searchers,"searchers required");
        Assert.notNull(searchersAliases,"searchersAliases required");
        Assert.notNull(queryRepository,"queryRepository required");
        Assert.notNull(userBusinessService,"userBusinessService required");
        Assert.notNull(userSearchHistory,"userSearchHistory required");
        Assert.notNull(searchRequestCodec,"searchRequestCodec required");
        Assert.notNull(queryTransformer,"queryTransformer required");
        Assert.notNull(notificationService,"notificationService required");
        Assert.notNull(collectionService,"collectionService required");
        Assert.notNull(facetResultTranslator,"facetResultTranslator required");
    }
    
}
