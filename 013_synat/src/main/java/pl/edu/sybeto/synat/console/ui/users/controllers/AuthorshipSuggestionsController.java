/*
 * Serves the read-only pages for authorship suggestion packages under /users/suggestion to holders
 * of ROLE_USER_VIEW. Before each handler, getQuery makes sure a SuggestionsPackageQuery sits in
 * the model, and Spring then binds the request parameters onto that object. The list handler
 * passes the query to AuthorshipService and renders the resulting page together with the status
 * and type choices. The view handler loads one package by id. The service has to be injected
 * through its setter before any request arrives.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageStatus;

/**
 * Every handler path below is relative to USERS_SUGGESTIONS_BASE, so the list page is served at
 * /users/suggestion/list.
 */
@ServiceDependency(types={"authorship-service"})
@Controller
@RequestMapping(AuthorshipSuggestionsController.USERS_SUGGESTIONS_BASE)
@Secured("ROLE_USER_VIEW")
public class AuthorshipSuggestionsController {

    //~~~ <editor-folder desc="Constants"
    static final String USERS_SUGGESTIONS_BASE = "/users/suggestion";

    private static final String LIST_SUGGESTIONS_URL = "/list";
    private static final String LIST_SUGGESTIONS_VIEW = "container.platform.users.listSuggestions";

    private static final String VIEW_SUGGESTIONS_VIEW = "container.platform.users.viewSuggestion";

    private static final String QUERY_ATTR_NAME = "query";
    private static final String STATUSES_ATTR_NAME = "statuses";
    private static final String TYPE_ATTR_NAME = "types";
    private static final String PAGE_ATTR_NAME = "page";

    // These defaults apply only to a query that getQuery creates, never to one that is already in
    // the model.
    private static final Integer DEFAULT_PAGE_SIZE = 50;
    private static final SuggestionsPackageStatus DEFAULT_STATUS = SuggestionsPackageStatus.SUGGESTED;

    //~~~ vars

    private AuthorshipService authorshipService;

    // Spring calls this before every handler in the controller. If the model already holds a
    // "query" attribute, that object is returned untouched, so request binding then overwrites
    // only the fields that the request actually sends.
    @ModelAttribute(QUERY_ATTR_NAME)
    public SuggestionsPackageQuery getQuery(ModelMap model) {
        if (!model.containsAttribute(QUERY_ATTR_NAME)) {
            SuggestionsPackageQuery query = new SuggestionsPackageQuery();
            query.setPageSize(DEFAULT_PAGE_SIZE);
            // The default status goes into the collection that getStatuses returns, so that
            // collection must exist and be modifiable in a new query.
            query.getStatuses().add(DEFAULT_STATUS);
            model.addAttribute(QUERY_ATTR_NAME, query);
        }
        return (SuggestionsPackageQuery)model.get(QUERY_ATTR_NAME);
    }


    @RequestMapping(method = RequestMethod.GET, value = LIST_SUGGESTIONS_URL)
    public ModelAndView listAuthorships(@ModelAttribute(QUERY_ATTR_NAME) SuggestionsPackageQuery query, ModelMap modelMap) {
        ModelAndView view = new ModelAndView(LIST_SUGGESTIONS_VIEW);
        // Copying the model first exposes the bound query to the view under "query", which lets
        // the form redisplay the current filter.
        view.addAllObjects(modelMap);
        Page<AuthorshipSuggestionsPackage> page = authorshipService.fetchSuggestionPackages(query);
        view.addObject(PAGE_ATTR_NAME, page);

        // All enum constants are offered as status choices, not only the ones currently selected.
        view.addObject(STATUSES_ATTR_NAME, SuggestionsPackageStatus.values());
        // The type choices are a fixed list and are not fetched from the service.
        view.addObject(TYPE_ATTR_NAME, Arrays.asList("user","PBN","ORCID"));
        return view;
    }

    @RequestMapping(method = RequestMethod.GET, value = "/view/{id}")
    public ModelAndView viewSuggestion(@PathVariable("id") Long id, ModelMap map, HttpServletRequest request) {
        AuthorshipSuggestionsPackage suggestionsPackage = authorshipService.fetchSuggestionPackage(id);
        ModelAndView modelAndView = new ModelAndView(VIEW_SUGGESTIONS_VIEW);
        modelAndView.addObject("suggestion", suggestionsPackage);
        // The model is copied after "suggestion" is set, so a model entry of the same name would
        // replace the fetched package.
        modelAndView.addAllObjects(map);
        return modelAndView;
    }

    //~~~ <editor-folder desc="setter">

    public void setAuthorshipService(AuthorshipService authorshipService) {
        this.authorshipService = authorshipService;
    }

    // This binder applies to every binding in the controller, including the query. Strings are
    // trimmed and empty ones become null, so "  PBN " binds as "PBN" and "   " binds as null.
    @InitBinder
    private void dateBinder(WebDataBinder binder) {
        binder.registerCustomEditor(String.class, new StringTrimmerEditor(true));
    }
}
