/*
 * Lets administrators review and resolve authorships under /users/authorship. getQuery keeps an
 * AuthorshipQuery in the model, defaulting to 50 per page and CONFLICTED status, and request
 * parameters are bound onto it. The list and view handlers use that query or an id to read from
 * AuthorshipService, and the view also loads the owner's profile from UserProfileService. The
 * force, deny and remove actions record the logged-in user's name with a fixed note, then redirect
 * back to the list with the incoming request parameters. The class needs ROLE_USER_ADMIN, while
 * the read-only methods carry their own ROLE_USER_VIEW annotation.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;

/**
 * All mappings below are relative to USERS_AUTHORSHIP_BASE. The redirect helper also joins the
 * base with LIST_AUTHORSHIPS_URL to form /users/authorship/listAuthorships.
 */
@ServiceDependency(types = {"authorship-service", "user-profile-service"})
@Controller
@RequestMapping(AuthorshipsController.USERS_AUTHORSHIP_BASE)
@Secured("ROLE_USER_ADMIN")
public class AuthorshipsController {

    //~~~ <editor-folder desc="Constants">
    static final String USERS_AUTHORSHIP_BASE = "/users/authorship";

    private static final String LIST_AUTHORSHIPS_URL = "/listAuthorships";
    private static final String LIST_AUTHORSHIPS_VIEW = "container.platform.users.listAuthorships";

    private static final String VIEW_AUTHORSHIP_VIEW = "container.platform.users.viewAuthorship";

    // These fixed notes are stored with each action. Every forced, denied or removed authorship
    // therefore gets the same text, whatever the administrator's intent.
    private static final String FORCE_AUTHORSHIP_NOTE = "forced";
    private static final String DENY_AUTHORSHIP_NOTE = "denied";
    private static final String REMOVE_AUTHORSHIP_NOTE = "removed";
  

    //~~~ vars

    private AuthorshipService authorshipService;
    // This service is used only to show the authorship owner's profile in viewAuthorship.
    private UserProfileService profileService;

    private static final String QUERY_ATTR_NAME = "query";
    private static final String STATUSES_ATTR_NAME = "statuses";
    private static final String PAGE_ATTR_NAME = "page";

    private static final Integer DEFAULT_PAGE_SIZE = 50;
    // A new query lists only conflicted authorships until the request binds other statuses.
    private static final AuthorshipStatus DEFAULT_AUTH_STATUS = AuthorshipStatus.CONFLICTED;

    // Spring runs this before every handler. An existing "query" attribute is reused, so the
    // defaults are set only when the query is first created.
    @ModelAttribute(QUERY_ATTR_NAME)
    @Secured("ROLE_USER_VIEW")
    public AuthorshipQuery getQuery(ModelMap model) {
        if (!model.containsAttribute(QUERY_ATTR_NAME)) {
            AuthorshipQuery query = new AuthorshipQuery();
            query.setPageSize(DEFAULT_PAGE_SIZE);
            query.getStatuses().add(DEFAULT_AUTH_STATUS);
            model.addAttribute(QUERY_ATTR_NAME, query);
        }
        return (AuthorshipQuery)model.get(QUERY_ATTR_NAME);
    }


    @RequestMapping(method = RequestMethod.GET, value = LIST_AUTHORSHIPS_URL)
    @Secured("ROLE_USER_VIEW")
    public ModelAndView listAuthorships(@ModelAttribute(QUERY_ATTR_NAME) AuthorshipQuery query, ModelMap modelMap) {
        ModelAndView view = new ModelAndView(LIST_AUTHORSHIPS_VIEW);
        // The model goes in first so the view can read the bound query back under "query".
        view.addAllObjects(modelMap);
        Page<Authorship> page = authorshipService.fetchAuthorships(query);
        view.addObject(PAGE_ATTR_NAME, page);
        view.addObject(STATUSES_ATTR_NAME, AuthorshipStatus.values());
        return view;
    }
  
    @RequestMapping(method = RequestMethod.GET, value = "/forceAuthorship/{id}")
    public ModelAndView forceAuthorship(@PathVariable("id") Long id, HttpServletRequest request) {
        // The current principal's name is recorded as the actor. This relies on an authenticated
        // context, which the class-level @Secured check ensures.
        String name = SecurityContextHolder.getContext().getAuthentication().getName();
        authorshipService.forceAuthorship(name, FORCE_AUTHORSHIP_NOTE, id);
        return goToListAuthorships(request);
    }

    // The three true flags make the URL relative to the servlet context, keep HTTP 1.0 style
    // redirects, and add model entries as query parameters. Passing the request's parameter map as
    // the model carries the list filters across the redirect:
    // /users/authorship/denyAuthorship/5?pageNo=2 redirects to
    // /users/authorship/listAuthorships?pageNo=2.
    private ModelAndView goToListAuthorships(HttpServletRequest request) {
        RedirectView redirectView = new RedirectView(USERS_AUTHORSHIP_BASE + LIST_AUTHORSHIPS_URL, true, true, true);
        return new ModelAndView(redirectView, request.getParameterMap());
    }

    @RequestMapping(method = RequestMethod.GET, value = "/denyAuthorship/{id}")
    public ModelAndView denyAuthorship(@PathVariable("id") Long id, HttpServletRequest request) {
        String name = SecurityContextHolder.getContext().getAuthentication().getName();
        // A denial is recorded through refuseAuthorship with the "denied" note, then the list is
        // shown again.
        authorshipService.refuseAuthorship(name, DENY_AUTHORSHIP_NOTE, id);
        return goToListAuthorships(request);
    }

    @RequestMapping(method = RequestMethod.GET, value = "/removeAuthorship/{id}")
    public ModelAndView removeAuthorship(@PathVariable("id") Long id, HttpServletRequest request) {
        String name = SecurityContextHolder.getContext().getAuthentication().getName();
        // This call takes the id before the note, the reverse of the order used by forceAuthorship
        // and refuseAuthorship.
        authorshipService.requestRemoveAuthorship(name, id, REMOVE_AUTHORSHIP_NOTE);
        return goToListAuthorships(request);
    }

    @RequestMapping(method = RequestMethod.GET, value = "/viewAuthorship/{id}")
    @Secured("ROLE_USER_VIEW")
    public ModelAndView viewAuthorship(@PathVariable("id") Long id, ModelMap map, HttpServletRequest request) throws UserProfileNotFoundException {
        // The authorship is loaded first because its userId selects the profile.
        // UserProfileNotFoundException from getUserProfile propagates out of the handler.
        Authorship authorship = authorshipService.fetchAuthorship(id);
        ModelAndView modelAndView = new ModelAndView(VIEW_AUTHORSHIP_VIEW);
        modelAndView.addObject("authorship", authorship);
        modelAndView.addObject("profile", profileService.getUserProfile(authorship.getUserId()));
        // The model is copied last, so any model entry named "authorship" or "profile" would
        // replace the values set above.
        modelAndView.addAllObjects(map);
        return modelAndView;
    }
  
    //~~~ <editor-folder desc="setter">

    @Required
    public void setAuthorshipService(AuthorshipService authorshipService) {
        this.authorshipService = authorshipService;
    }
  
    // @Required marks this property as mandatory for the Spring container, because viewAuthorship
    // dereferences profileService.
    @Required
    public void setProfileService(UserProfileService profileService) {
        this.profileService = profileService;
    }

    @InitBinder
    private void dateBinder(WebDataBinder binder) {
        // String fields bound in this controller are trimmed, and blank values become null.
        binder.registerCustomEditor(String.class, new StringTrimmerEditor(true));
    }
}
