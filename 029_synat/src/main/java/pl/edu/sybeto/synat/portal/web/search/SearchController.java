/*
 * Spring MVC controller for the simple, advanced, ajax, RSS and simulation search pages; it hands
 * the actual page building to SearchHandler instances. A GET without a searchConf parameter is
 * redirected to the same URL with searchConf set to the ALL code, so the handlers behind it can
 * rely on the parameter being present. Ordinary, ajax and RSS pages get their handler from the
 * injected SearchHandlerResolver. Advanced and simulation requests use the separate
 * advancedSearchBuilderViewHandlers map, whose keys also decide whether the advanced option is
 * offered. POST actions are looked up in actionPerformers and then redirect to the simple search
 * URL.
 */
package pl.edu.sybeto.synat.portal.web.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.perf4j.aop.Profiled;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.SmartView;
import org.springframework.web.servlet.view.RedirectView;
import org.springframework.web.util.UriComponentsBuilder;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.SimulationMetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.grouping.FlatSearchResult;
import pl.edu.sybeto.synat.logic.model.search.grouping.FlatSearchResultList;
import pl.edu.sybeto.synat.logic.model.search.grouping.FlatSearchResultTransformer;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.web.constants.SearchViewConfiguration;

/**
 * Controller displaying main search site.
 */
@Controller
public class SearchController {

    protected Logger logger = LoggerFactory.getLogger(SearchController.class);

    private static final String SEARCH_URL = "/search/simple";

    private static final String SEARCH_ADVANCED_URL = "/search/advanced";

    /**
     * Supplies handlers for ordinary, ajax and RSS searches; when a configuration has no handler,
     * it throws GeneralBusinessException.
     */
    private SearchHandlerResolver searchHandlerResolver;

    /**
     * View handlers for advanced search views.
     */
    private Map<SearchViewConfiguration, SearchHandler> advancedSearchBuilderViewHandlers;

    /**
     * Keyed by the configuration code, a dot and the action name, exactly as searchActionHandler
     * concatenates them.
     */
    private Map<String, ActionPerformer> actionPerformers;

    /**
     * Matches only when searchConf is absent, so it never competes with the overload mapped with
     * params = "searchConf". The redirect adds the parameter and lands on that overload.
     */
    @RequestMapping(value = SEARCH_URL, method = RequestMethod.GET, params = "!searchConf")
    public SmartView searchHandler(Model model, HttpServletRequest request, Locale locale) {
        SearchViewConfiguration searchConfiguration = SearchViewConfiguration.ALL;
        return buildRedirect(request, SEARCH_URL, searchConfiguration);
    }

    @RequestMapping(value = SEARCH_ADVANCED_URL, method = RequestMethod.GET, params = "!searchConf")
    public SmartView searchAdvancedHandler(Model model, HttpServletRequest request, Locale locale) {
        SearchViewConfiguration searchConfiguration = SearchViewConfiguration.ALL;
        return buildRedirect(request, SEARCH_ADVANCED_URL, searchConfiguration);
    }

    /**
     * The RedirectView is context-relative, not HTTP 1.0 compatible, and exposes its attributes as
     * query parameters. All incoming parameters are copied first and searchConf is put last, so
     * any searchConf already in the request is overwritten.
     */
    private SmartView buildRedirect(HttpServletRequest request, String viewName, SearchViewConfiguration searchConfiguration) {
        RedirectView view = new RedirectView(viewName, true, false, true);
        view.getAttributesMap().putAll(request.getParameterMap());
        view.getAttributesMap().put("searchConf", searchConfiguration.getCode());
        return view;
    }

    @RequestMapping(value = SEARCH_URL, method = RequestMethod.GET, params = "searchConf")
    @Profiled(tag = "search.normal")
    public String searchHandler(Model model, HttpServletRequest request, Locale locale, @RequestParam("searchConf") String searchConfiguration) {
        SearchViewConfiguration searchConf = SearchViewConfiguration.fromCode(searchConfiguration);
        SearchHandler handler = searchHandlerResolver.resolve(searchConf);
        // The advanced option is shown only for configurations that also have an advanced handler.
        // The RSS option is shown only when the resolved handler implements RssSearchHandler.
        model.addAttribute("showAdvancedSearchOption", advancedSearchBuilderViewHandlers.containsKey(searchConf));
        model.addAttribute("showRssFeedOption", handler instanceof RssSearchHandler);
        model.addAttribute("searchConf", searchConfiguration);
        // The main page passes no resource id; the handler's return value is the view name.
        return handler.buildModel(null, model, request, locale);
    }

    @RequestMapping(value = { "/search/ajax", "/search/advanced/ajax" }, method = RequestMethod.GET, params = "searchConf")
    @Profiled(tag = "search.normal")
    public String searchHandlerAjax(Model model, HttpServletRequest request, Locale locale, @RequestParam("searchConf") String searchConfiguration) {
        SearchHandler handler = searchHandlerResolver.resolve(SearchViewConfiguration.fromCode(searchConfiguration));
        model.addAttribute("searchConf", searchConfiguration);
        // resourceId and tabType are optional and are null when the request lacks them.
        String resourceId = ServletRequestUtils.getStringParameter(request, "resourceId", null);
        model.addAttribute("tabType", ServletRequestUtils.getStringParameter(request, "tabType", null));
        return handler.buildAjaxResponseModel(resourceId, model, request, locale);
    }

    /**
     * @deprecated Legacy ajax path, delegates to {@link #searchHandlerAjax}.
     */
    @RequestMapping(value = "/search/simple/ajax", method = RequestMethod.GET, params = "searchConf")
    @Profiled(tag = "search.normal")
    @Deprecated
    public String handligInvalidEntryAjax(Model model, HttpServletRequest request, Locale locale, @RequestParam("searchConf") String searchConfiguration) {
        logger.warn("Depreciated '/search/simple/ajax' access");
        return searchHandlerAjax(model, request, locale, searchConfiguration);
    }

    @RequestMapping(value = "/search/simple/{searchConf}", method = RequestMethod.GET)
    public SmartView searchHandlerRedirect(Model model, HttpServletRequest request, Locale locale, @PathVariable("searchConf") String searchConfiguration) {
        // Turns the path form /search/simple/{code} into the query-parameter form and keeps the
        // other request parameters.
        return buildRedirect(request, SEARCH_URL, SearchViewConfiguration.fromCode(searchConfiguration));
    }

    @RequestMapping(value = { SEARCH_URL, "/resource/*/tab/collections", "/collection/*/tab/cCollections" }, method = RequestMethod.POST, params = "searchConf")
    @Profiled(tag = "search.normal")
    protected String searchActionHandler(@RequestParam("searchAction") String actionName, Model model, HttpServletRequest request, Locale locale, @RequestParam("searchConf") String searchConfiguration) throws UnsupportedEncodingException {
        // The action runs before the redirect is built. An unknown action key throws, so no
        // redirect is produced.
        performAction(searchConfiguration + "." + actionName, request);

        // The "redirect:" prefix makes Spring treat the returned string as a redirect instead of a
        // view name.
        UriComponentsBuilder builder = UriComponentsBuilder.fromPath("redirect:" + SEARCH_URL);
        builder.queryParam("searchConf", searchConfiguration);
        if (request.getParameter("searchPhrase") != null) {
            // Encoded here by hand with UTF-8, as is q below.
            builder.queryParam("searchPhrase", URLEncoder.encode(request.getParameter("searchPhrase"), "UTF-8"));
        }
        String query = request.getParameter("q");
        // Unlike searchPhrase, q is always added, with a null value when the request has none.
        builder.queryParam("q", query != null ? URLEncoder.encode(query, "UTF-8") : null);
        // build() does not encode, so the values encoded by hand above are kept as they are and
        // not encoded twice.
        String viewName = builder.build().toUriString();

        logger.debug("Action redirecting to {}", viewName);
        return viewName;
    }

    @RequestMapping(value = "/search/simple/{searchConf}/rss/", method = RequestMethod.GET)
    @Profiled(tag = "search.rss")
    public String searchRssHandler(Model model, HttpServletRequest request, Locale locale, @PathVariable("searchConf") String searchConfiguration) {
        SearchHandler handler = searchHandlerResolver.resolve(SearchViewConfiguration.fromCode(searchConfiguration));
        // Only handlers implementing RssSearchHandler can build a feed. Any other handler fails
        // here, before the model is touched.
        if (!(handler instanceof RssSearchHandler)) {
            throw new GeneralBusinessException("RSS search not supported for type {}", searchConfiguration);
        }
        model.addAttribute("searchConf", searchConfiguration);
        RssSearchHandler rssHandler = (RssSearchHandler)handler;
        return rssHandler.buildRssModel(null, model, request, locale);
    }

    // advanced search builder >>
    @RequestMapping(value = SEARCH_ADVANCED_URL, method = RequestMethod.POST, params = "searchConf")
    @Profiled(tag = "search.advanced")
    @ResponseBody
    public String advancedSearchFormRequest(Model model, HttpServletRequest request, Locale locale, @RequestParam("searchConf") String searchConfiguration) throws Exception {
        // Uses the advanced map, not the resolver, so configurations without an advanced builder
        // are rejected.
        SearchHandler handler = getSearchHandler(searchConfiguration);
        RedirectView redirectView = handler.buildAdvancedSearchRedirectView(request, locale);
        String url = redirectView.getUrl();

        // The response body is a plain string: the context path followed by the redirect URL. For
        // example, context /portal with URL /search/advanced?x gives /portal/search/advanced?x.
        // The client has to navigate to it itself.
        return request.getServletContext().getContextPath() + url;
    }

    @RequestMapping(value = SEARCH_ADVANCED_URL, method = RequestMethod.GET, params = "searchConf")
    @Profiled(tag = "search.advanced")
    public String advancedSearchHandler(Model model, HttpServletRequest request, Locale locale, @RequestParam("searchConf") String searchConfiguration) {
        SearchHandler handler = getSearchHandler(searchConfiguration);
        model.addAttribute("searchConf", searchConfiguration);
        // Always true here, because getSearchHandler has already shown that an advanced handler
        // exists.
        model.addAttribute("showAdvancedSearchOption", true);
        model.addAttribute("showRssFeedOption", handler instanceof RssSearchHandler);
        return handler.buildModel(null, model, request, locale);
    }

    /**
     * Looks up the advanced handler for a raw configuration code and throws
     * GeneralBusinessException when none is registered.
     */
    private SearchHandler getSearchHandler(String searchConfiguration) {
        SearchViewConfiguration searchConf = SearchViewConfiguration.fromCode(searchConfiguration);
        SearchHandler handler = advancedSearchBuilderViewHandlers.get(searchConf);
        if (handler == null) {
            throw new GeneralBusinessException("Unsupported advanced search type {}", searchConfiguration);
        }
        return handler;
    }

    protected void performAction(String actionName, HttpServletRequest request) {
        ActionPerformer actionPerformer = this.actionPerformers.get(actionName);
        if (actionPerformer == null) {
            throw new GeneralBusinessException("Unknown action type {}", actionName);
        }
        // allResources defaults to false when the parameter is absent.
        boolean performActionOnAllResources = ServletRequestUtils.getBooleanParameter(request, "allResources", false);
        String[] resourcesId = request.getParameterValues("resourceId");
        // The performer runs only when at least one resourceId is given or allResources is true;
        // otherwise the action is skipped without error. The id array may be null when
        // allResources alone triggers the call.
        if (ArrayUtils.isNotEmpty(resourcesId) || performActionOnAllResources) {
            actionPerformer.performAction(null, performActionOnAllResources, resourcesId);
        }
    }

    @Required
    public void setActionPerformers(Map<String, ActionPerformer> actionPerformers) {
        this.actionPerformers = actionPerformers;
    }

    @Required
    public void setAdvancedSearchBuilderViewHandlers(Map<SearchViewConfiguration, SearchHandler> advancedSearchBuilderViewHandlers) {
        this.advancedSearchBuilderViewHandlers = advancedSearchBuilderViewHandlers;
    }

    @Required
    public void setSearchHandlerResolver(SearchHandlerResolver searchHandlerResolver) {
        this.searchHandlerResolver = searchHandlerResolver;
    }

    @ResponseBody
    @RequestMapping(value = "/search/simulation/", method = RequestMethod.GET)
    public Object searchSimulator(Model model, HttpServletRequest request, Locale locale) {
        // Uses the SIMULATION entry of the advanced map, which the resolver's startup check does
        // not require.
        SearchHandler handler = advancedSearchBuilderViewHandlers.get(SearchViewConfiguration.SIMULATION);
        if (handler == null) {
            throw new GeneralBusinessException("Unsupported advanced search type {}", SearchViewConfiguration.SIMULATION);
        }
        handler.buildModel(null, model, request, locale);
        // Reads back the list that the handler's buildModel put into the model under
        // resultsDetailed.
        List<ElementWithThumbnail<MetadataSearchResult>> results = (List)model.asMap().get("resultsDetailed");
        FlatSearchResultTransformer transformer = new FlatSearchResultTransformer();
        FlatSearchResultList convertedList = new FlatSearchResultList();
        List<FlatSearchResult> flatList = new LinkedList<FlatSearchResult>();
        for (ElementWithThumbnail<MetadataSearchResult> elementWithThumbnail : results) {
            MetadataSearchResult searchResult = elementWithThumbnail.getData();
            // Each result is cast through Object to SimulationMetadataSearchResult, so a result of
            // another type fails with ClassCastException.
            SimulationMetadataSearchResult result = (SimulationMetadataSearchResult)(Object)searchResult;
            FlatSearchResult flatSearchResult = transformer.transform(result);
            flatList.add(flatSearchResult);
        }
        // The flattened results are wrapped in FlatSearchResultList and returned as the response
        // body.
        convertedList.setResults(flatList);
        return convertedList;
    }

}
