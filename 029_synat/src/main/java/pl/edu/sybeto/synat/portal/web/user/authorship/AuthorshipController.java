package pl.edu.sybeto.synat.portal.web.user.authorship;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipConflictReason;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipResult;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageStatus;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.services.person.impl.PersonDataYModelTransformer;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * An MVC controller that handles the process of contributor assignment to the existing resources. Both authorship
 * requests and suggestions (and their confirmation) are handled within the context of this controller.
 */
@Controller
@Secured(value = { "ROLE_USER" })
@RequestMapping(value = "/authorship", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
public class AuthorshipController implements MessageSourceAware {

    // Fragment of the list view, returned to ajax paging requests so only the list content is
    // re-rendered.
    private static final String SUGGESTIONS_LIST_CONTENT_VIEW = "/authorship/suggestions/list_content";

    private static final String SUGGESTIONS_LIST_VIEW = "/authorship/suggestions/list";

    private static final String SUGGESTION_VIEW = "/authorship/suggestions/view";

    private static final Logger LOGGER = LoggerFactory.getLogger(AuthorshipController.class);

    /**
     * Authorship business service. Injected.
     */
    private AuthorshipService authorshipService;
    /**
     * User business service. Injected.
     */
    private UserBusinessService userBusinessService;
    /**
     * User management service. Injected.
     */
    private UserManagementService userManagementService;
    /**
     * Repository facade. Injected.
     */
    private RepositoryFacade repositoryFacade;
    /**
     * View settings. Injected.
     */
    private ViewSettingsService viewSettingsService;
    /**
     * Message source. Injected.
     */
    private MessageSource messageSource;

    // ------------------------ LOGIC --------------------------

    /**
     * Creates an authorship request of the current user for the given resource and contributor, using the
     * contributor's name and role from the resource metadata. Afterwards the cached element data is deregistered.
     *
     * @param resourceId resource id
     * @param authorNo   contributor number within resource, i.e. 1,2 etc. On the list of contributors within the element
     * @param note      message
     * @return the requested authorship
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping("/request/{resourceId:.+}/{authorNo:\\d+}")
    @ResponseBody
    public Authorship requestAuthorship(@PathVariable String resourceId, @PathVariable Integer authorNo, @RequestParam(required = false) String note) {
        // The contributor's name and role are read from the repository metadata, not taken from
        // the request, so a client cannot choose them.
        ElementMetadata metadata = repositoryFacade.fetchElementMetadata(resourceId);
        YContributor contributor = BwmetaContributorUtils.getContributorById(authorNo, (YElement) metadata.getContent());
        String name = YModelUtils.getDefaultContributor(contributor);
        Authorship authorship = authorshipService.requestAuthorship(userBusinessService.getCurrentUserId(), resourceId, authorNo, name, contributor.getRole(), note).getResult();
        // Runs only after the service call returns, so a failing request leaves the cached element
        // data untouched.
        repositoryFacade.deregisterElementData(resourceId);
        return authorship;
    }

    /**
     * Handles the {@link InconsistentDataException} as not found.
     * @param e server exception
     * @return body for the response
     */
    @ExceptionHandler(InconsistentDataException.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public String handleException(Exception e) {
        // The exception message becomes the 404 response body as plain text.
        return e.getMessage();
    }

    /**
     * Requests the removal of the assigned authorship for the given resource and contributor. If there is not
     * exactly one assigned authorship, a bad request response with a message is returned.
     * @param resourceId contribution id
     * @param authorNo   contributor number within its contribution
     * @param note      user opinion or message to the other side
     * @return the authorship, or an error message
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping("/remove/{resourceId:.+}/{authorNo:\\d+}")
    @ResponseBody
    public ResponseEntity<?> requestAuthorshipRemove(@PathVariable String resourceId, @PathVariable Integer authorNo, @RequestParam(required = false) String note) {
        // Looks up only ASSIGNED authorships of this one contributor of this resource.
        AuthorshipQuery query = new AuthorshipQuery();
        query.setAuthorNo(authorNo);
        query.setStatuses(Sets.newHashSet(AuthorshipStatus.ASSIGNED));
        query.setDocumentId(resourceId);
        
        Page<Authorship> authorshipPage = authorshipService.fetchAuthorships(query);
        
        // Zero matches and several matches are both rejected, so removal proceeds only when the
        // target is unambiguous.
        if (authorshipPage.getTotalSize() != 1) {
            String message = createMessage("portal.global.authorship.remove.denied");
            return new ResponseEntity<String>(message, HttpStatus.BAD_REQUEST);
        }
        
        // The total size is 1 here, so the first result is the only match.
        Authorship authorship = authorshipPage.getResult().get(0);
        
        authorship = authorshipService.requestRemoveAuthorship(userBusinessService.getCurrentUserId(), authorship.getId(), note, true);
        
        repositoryFacade.deregisterElementData(resourceId);
        
        // Raw type because this branch returns an Authorship body while the error branch returns a
        // String.
        return new ResponseEntity(authorship, HttpStatus.OK);
    }

    /**
     * Confirms the authorship with the given id on behalf of the current user. Afterwards the cached element data
     * is deregistered.
     *
     * @param authorshipId authorship id
     * @param note        user opinion or message to the other side
     * @return the confirmed authorship
     */
    @RequestMapping(value = "/confirm/{authorshipId:\\d+}", method = RequestMethod.GET)
    @ResponseBody
    public Authorship confirmAuthorship(@PathVariable Long authorshipId, @RequestParam(required = false) String note) {
        // The service takes the note before the authorship id, unlike this method's parameter
        // order.
        Authorship authorship = authorshipService.confirmAuthorship(userBusinessService.getCurrentUserId(), note, authorshipId);
        // The request carries only the authorship id, so the document to deregister comes from the
        // returned authorship.
        repositoryFacade.deregisterElementData(authorship.getDocumentId());
        return authorship;
    }

    /**
     * Refuses the authorship with the given id on behalf of the current user. Afterwards the cached element data
     * is deregistered.
     *
     * @param authorshipId authorship id
     * @param note        user opinion or message to the other side
     * @return the refused authorship
     */
    @RequestMapping(value = "/refuse/{authorshipId:\\d+}", method = RequestMethod.GET)
    @ResponseBody
    public Authorship refuseAuthorship(@PathVariable Long authorshipId, @RequestParam(required = false) String note) {
        // Same argument order as confirmAuthorship: user, note, then authorship id.
        Authorship authorship = authorshipService.refuseAuthorship(userBusinessService.getCurrentUserId(), note, authorshipId);
        repositoryFacade.deregisterElementData(authorship.getDocumentId());
        return authorship;
    }

    /**
     * Suggests an authorship of the given resource contributor to a user given by id or e-mail. A user unknown by
     * e-mail is invited. If the suggested user is the current user, an authorship request is created instead.
     *
     * @param resourceId       contribution id
     * @param authorNo         contributor number within the contribution, i.e. 1,2 etc.
     * @param desciption      user opinion or message to the other side
     * @param email            author email
     * @param suggestedUserId  user id
     * @return empty response on success, otherwise an error message
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping("/suggest/{resourceId:.+}/{authorNo:\\d+}")
    public ResponseEntity<?> suggestAuthorship(@PathVariable String resourceId, @PathVariable Integer authorNo,
            @RequestParam(required=false) String desciption, @RequestParam(required=false) String email,
            @RequestParam(required=false) String suggestedUserId) {
        ElementMetadata metadata = repositoryFacade.fetchElementMetadata(resourceId);
        YElement element = (YElement) metadata.getContent();
        YContributor contributor = BwmetaContributorUtils.getContributorById(authorNo, element);
        String name = YModelUtils.getDefaultContributor(contributor);
        String currentUserId = userBusinessService.getCurrentUserId();
        String requestedUserId;
        // At least one of user id or e-mail is required; blank strings count as absent.
        if(StringUtils.isBlank(suggestedUserId) && StringUtils.isBlank(email)) {
            return new ResponseEntity<>(createMessage("portal.global.authorship.noEmailNoUser"), HttpStatus.BAD_REQUEST);
        }
        // When both are given, the user id wins and the e-mail is ignored.
        if(StringUtils.isNotBlank(suggestedUserId)) {
            requestedUserId = suggestedUserId;
        } else {
            // For an unknown e-mail the user is invited and the e-mail itself stands in as the
            // requested user id.
            requestedUserId = findOrInviteUserByEmail(email, element, contributor, name);
        }
        // Null-safe comparison; suggesting oneself becomes a plain authorship request with the
        // same name and role.
        if(StringUtils.equals(currentUserId, requestedUserId)) {
            AuthorshipResult<Authorship> authorshipResult = authorshipService.requestAuthorship(currentUserId, resourceId, authorNo, name, contributor.getRole(), desciption);
            return buildResponseOnResult(authorshipResult);
        }
        AuthorshipSuggestion suggestion = new AuthorshipSuggestion();
        suggestion.setAuthorName(name);
        suggestion.setAuthorNo(authorNo);
        suggestion.setDocumentId(resourceId);
        suggestion.setAuthorRole(contributor.getRole());
        // Deregistered before the suggestion is stored, so this happens even if the service
        // reports a conflict.
        repositoryFacade.deregisterElementData(resourceId);
        // The "user" type must match the check in getUsernames, which then also loads the
        // suggesting user's name.
        AuthorshipResult<AuthorshipSuggestionsPackage> authorshipResult = authorshipService.suggestAuthorship(currentUserId, requestedUserId, desciption, "user", Arrays.asList(suggestion));
        return buildResponseOnResult(authorshipResult);
    }

    // Returns the id of the user registered under the e-mail; otherwise invites a new user and
    // returns the e-mail.
    private String findOrInviteUserByEmail(String email, YElement element, YContributor contributor, String name) {
        String requestedUserId;
        try {
            UserProfile userProfile = userBusinessService.getUserProfile(email);
            requestedUserId = userProfile.getId();
        } catch (UserNotFoundException e) {
            // Forename lookup order: "forenames", then "forename", then the whole default
            // contributor name.
            YName yForeName = contributor.getOneName("forenames");
            String foreName = "";
            String surname = "";
            if(yForeName != null) {
                foreName = yForeName.getText();
            } else {
                yForeName = contributor.getOneName("forename");
                foreName = yForeName == null ? name : yForeName.getText();
            }
            YName ySurname = contributor.getOneName("surname");
            if(ySurname != null) {
                surname = ySurname.getText();
            }
            // A missing or blank surname falls back to the whole name, so a contributor known only
            // as "J. Smith" is invited with "J. Smith" as both forename and surname.
            if(StringUtils.isBlank(surname)) {
                surname = name;
            }
            // Affiliation stays null when there are no refs; if every referenced affiliation is
            // blank, the last blank value is kept.
            List<String> affRefs = contributor.getAffiliationRefs();
            Map<String, FilteredString> affiliations = PersonDataYModelTransformer.processAffiliations(element);
            String affiliation = null;
            // take the first non-blank affiliation
            for (String affRef : affRefs) {
                affiliation = affiliations.get(affRef).getRawData();
                if(!StringUtils.isBlank(affiliation)) {
                    break;
                }
            }
            requestedUserId = email;
            // The invitation uses the locale of the current request.
            userManagementService.inviteUser(foreName, surname, email, affiliation, LocaleContextHolder.getLocale());
        }
        return requestedUserId;
    }

    // No conflict gives 200 with an empty body; a conflict gives 400 with the localized reason
    // text.
    private ResponseEntity<?> buildResponseOnResult(AuthorshipResult<?> authorshipResult) {
        AuthorshipConflictReason conflictReason = authorshipResult.getConflictReason();
        if(conflictReason == null) {
            return new ResponseEntity<String>("", HttpStatus.OK);
        } else {
            String message = createMessageFromReason(conflictReason);
            return new ResponseEntity<String>(message, HttpStatus.BAD_REQUEST);
        }
    }

    /**
     * Create a message for the given message key.
     * @param key message key
     * @return a localized message text
     */
    private String createMessage(String key) {
        // No message arguments are passed, so these messages cannot use placeholders.
        return messageSource.getMessage(key, null, LocaleContextHolder.getLocale());
    }

    /**
     * Create a message text for the given reason.
     *
     * @param conflictReason
     * @return a text message
     */
    private String createMessageFromReason(AuthorshipConflictReason conflictReason) {
        // The key is built from the enum constant name, e.g. a reason X maps to
        // "portal.global.authorship.conflict.X"; renaming a constant needs a matching message key.
        return createMessage("portal.global.authorship.conflict." + conflictReason.name());
    }

    /**
     * Processes the current user's answer to a suggestions package.
     *
     * @param response user response
     * @return processed suggestions package
     */
    @RequestMapping(value = "/answer", method = RequestMethod.POST)
    @ResponseBody
    public AuthorshipSuggestionsPackage answerSuggestionsPackage(@RequestBody SuggestionsResponse response) {
        SuggestionsPackageQuery query = new SuggestionsPackageQuery();
        query.setId(response.getId());
        Page<AuthorshipSuggestionsPackage> packagePage = authorshipService.fetchSuggestionPackages(query);
        String currentUserId = userBusinessService.getCurrentUserId();
        // An unknown package id yields a null body rather than an error.
        if (packagePage.getTotalSize() == 0) {
            return null;
        }
        AuthorshipSuggestionsPackage suggestionsPackage = packagePage.getResult().get(0);
        // A package of another user is rejected with NotFoundException before any suggestion is
        // touched.
        if (!currentUserId.equals(suggestionsPackage.getUserId())) {
            throw new NotFoundException(response.getId().toString());
        }
        // Every suggestion starts as REFUSED; only those accepted in the response become
        // REQUESTED, so suggestions left out of the response end up refused.
        Map<Long, Authorship> authorships = new HashMap<Long, Authorship>();
        for (Authorship authorship : suggestionsPackage.getSuggestions()) {
            authorships.put(authorship.getId(), authorship);
            authorship.setStatus(AuthorshipStatus.REFUSED);
        }
        for (SuggestionResponse suggestionResponse : response.getResponses()) {
            Authorship authorship = authorships.get(suggestionResponse.getId());
            // Response entries whose id is not in this package are ignored.
            if (authorship == null) {
                continue;
            }
            // The name and number in the document are recorded for refused suggestions too.
            authorship.setAuthorNameInDocument(suggestionResponse.getAuthorName());
            authorship.setAuthorNoInDocument(suggestionResponse.getAuthorNo());
            if (suggestionResponse.isAccepted()) {
                authorship.setStatus(AuthorshipStatus.REQUESTED);
            }
            repositoryFacade.deregisterElementData(authorship.getDocumentId());
        }

        return authorshipService.processSuggestionsPackage(userBusinessService.getCurrentUserId(), suggestionsPackage);
    }

    /**
     * Loads suggested authorship packages and the related user names into the list view.
     *
     * @param query     packages query
     * @param model      model initialized at current stage
     * @return view with suggestion packages
     */
    @RequestMapping(value = "/suggestions/list")
    public ModelAndView listSuggestionPackages(@ModelAttribute("query") SuggestionsPackageQuery query, ModelMap model) {
        // Page numbers arrive 1-based (the default query uses 1) while the service expects
        // 0-based, so page 1 becomes 0.
        query.setPageNo(query.getPageNo() - 1);
        return buildListView(query, SUGGESTIONS_LIST_VIEW);
    }

    /**
     * Ajax method to display next pages of search.
     *
     * @param query  packages query
     * @param resultPage requested page
     * @param resultItemPerPage number of elements on page
     * @return view
     */
    @RequestMapping(value = "/suggestions/list/ajax")
    public ModelAndView listSuggestionPackagesAjax(@ModelAttribute("query") SuggestionsPackageQuery query,
                                                   @RequestParam Integer resultPage,
                                                   @RequestParam Integer resultItemPerPage) {
        // The ajax page number is 1-based as well, so the same shift applies.
        query.setPageNo(resultPage - 1);
        query.setPageSize(resultItemPerPage);
        return buildListView(query, SUGGESTIONS_LIST_CONTENT_VIEW);
    }

    /**
     * Displays a suggestions package. If the package does not exist or does not belong to the current user,
     * NotFoundException is thrown.
     *
     * @param suggestionId suggestion id
     * @return view for suggestions with the given id
     */
    @RequestMapping(value = "/suggestions/view/{suggestionId:\\d+}")
    public ModelAndView viewSuggestion(@PathVariable Long suggestionId) {
        AuthorshipSuggestionsPackage suggestionsPackage = authorshipService.fetchSuggestionPackage(suggestionId);
        String currentUserId = userBusinessService.getCurrentUserProfile().getId();
        // A missing package and a package of another user are reported the same way.
        if (suggestionsPackage == null || !currentUserId.equals(suggestionsPackage.getUserId())) {
            throw new NotFoundException(String.valueOf(suggestionId));
        }
        // The same map is filled further by generateDocument with contributor names.
        Map<String, String> userNames = getUsernames(Arrays.asList(suggestionsPackage));
        Map<String, Document> contributions = new HashMap<String, Document>();
        ModelAndView view = new ModelAndView(SUGGESTION_VIEW);
        for (Authorship authorship : suggestionsPackage.getSuggestions()) {
            try {
                // Keyed by document id, so several suggestions for one document yield a single
                // entry.
                contributions.put(authorship.getDocumentId(), generateDocument(authorship, userNames));
            } catch (NotFoundException e) {
                // A missing resource is logged and skipped; the view still renders the other
                // documents.
                LOGGER.warn("Resource was not found for authorship: " + authorship);
            }
        }
        view.addObject("userNames", userNames);
        view.addObject("suggestion", suggestionsPackage);
        view.addObject("documents", contributions);
        return view;
    }

    /**
     * Builds the document with its contributions for the resource of the given authorship.
     *
     * @param authorship authorship pointing to the document
     * @param userNames user names (name and surname) by user id; names of identified contributors are added
     * @return document with contributions
     * @throws NotFoundException when the system does not contain the resource for the authorship object
     */
    private Document generateDocument(Authorship authorship, Map<String, String> userNames) {
        List<Contribution> contributions = new ArrayList<Contribution>();
        ElementMetadata metadata = repositoryFacade.fetchElementMetadata(authorship.getDocumentId());
        YElement element = (YElement) metadata.getContent();
        for (YContributor contributor : element.getContributors()) {
            Contribution contribution = new Contribution();
            contribution.setContributorId(BwmetaContributorUtils.getContributorId(contributor));
            String name = YModelUtils.getDefaultContributor(contributor);
            // Contributors with a blank name are left out, so the list can be shorter than the
            // element's contributors.
            if(StringUtils.isBlank(name)) {
                continue;
            }
            contribution.setName(name);
            String contributorIdentity = BwmetaContributorUtils.getContributorIdentity(contributor);
            // Blank identities are skipped by addUsername, so unidentified contributors get no
            // name entry.
            addUsername(userNames, contributorIdentity);
            contribution.setUserId(contributorIdentity);
            contributions.add(contribution);
        }
        Document document = new Document();
        document.setContributions(contributions);
        document.setName(YModelUtils.getDefaultName((AbstractNDA)element));
        return document;
    }

    // ------------------------ PRIVATE METHODS --------------------------

    /**
     * Returns model and view of suggestions for authorship on the list.
     *
     * @param query query for server
     * @param viewName view name
     * @return model and view of suggestions for authorship on the list
     */
    private ModelAndView buildListView(SuggestionsPackageQuery query, String viewName) {
        // Overrides any user id bound from the request, so only the current user's packages are
        // listed.
        query.setUserId(userBusinessService.getCurrentUserId());
        Page<AuthorshipSuggestionsPackage> suggestions = authorshipService.fetchSuggestionPackages(query);
        ModelAndView view = new ModelAndView(viewName);
        List<AuthorshipSuggestionsPackage> packages = suggestions.getResult();
        Map<String, String> userNames = getUsernames(packages);
        view.addObject("suggestions", suggestions);
        view.addObject("userNames", userNames);
        return view;
    }

    /**
     * Gets user names related to the given suggested packages: the package owner and, for packages suggested by
     * a user, the suggesting user.
     *
     * @param packages suggested packages of authorship
     * @return names of related users
     */
    private Map<String, String> getUsernames(List<AuthorshipSuggestionsPackage> packages) {
        Map<String, String> userNames = new HashMap<String, String>();
        for (AuthorshipSuggestionsPackage suggestionsPackage : packages) {
            // Only user-made suggestions have a provider that is a user whose name can be looked
            // up.
            if ("user".equals(suggestionsPackage.getType())) {
                addUsername(userNames, suggestionsPackage.getSuggestionProviderId());
            }
            addUsername(userNames, suggestionsPackage.getUserId());
        }
        return userNames;
    }

    /**
     * Adds the name of the given user to the user names map, if not yet present.
     *
     * @param userNames user names by user id
     * @param userId   user id to be added
     */
    private void addUsername(Map<String, String> userNames, String userId) {
        // Blank ids are skipped and each id is looked up at most once per map.
        if (StringUtils.isNotBlank(userId) && !userNames.containsKey(userId)) {
            UserProfile profile = userBusinessService.getUserProfileById(userId);
            // Stored as "name surname" separated by one space.
            userNames.put(userId, profile.getName().getValue() + " " + profile.getSurname().getValue());
        }
    }

    /**
     * Returns the query for the list of suggested packages.
     *
     * @param model to initialize search parameters
     * @return query
     */
    @ModelAttribute("query")
    public SuggestionsPackageQuery getQuery(ModelMap model) {
        // Reuses a query already in the model and builds the default one only when none is there.
        if (!model.containsAttribute("query")) {
            SuggestionsPackageQuery query = buildQuery();
            model.addAttribute("query", query);
        }
        return (SuggestionsPackageQuery)model.get("query");
    }

    /**
     * Returns the default query for the list of suggested packages.
     *
     * @return query
     */
    private SuggestionsPackageQuery buildQuery() {
        // default state for the query
        String defaultRIPP = "20";
        String nameRIPP = "resultItemPerPage";
        // Falls back to "20" items per page; a non-numeric setting makes Integer.valueOf throw
        // NumberFormatException.
        String ipp = viewSettingsService.resolveSetting(nameRIPP, defaultRIPP, defaultRIPP);
        SuggestionsPackageQuery query = new SuggestionsPackageQuery();
        query.setPageSize(Integer.valueOf(ipp));
        // 1-based; listSuggestionPackages shifts it to 0-based.
        query.setPageNo(1);
        // By default only packages still in SUGGESTED state are listed.
        query.getStatuses().add(SuggestionsPackageStatus.SUGGESTED);
        query.setUserId(userBusinessService.getCurrentUserId());
        return query;
    }

    /**
     * Setter for {@link AuthorshipService}. Injected.
     *
     * @param authorshipService
     */
    @Required
    public void setAuthorshipService(AuthorshipService authorshipService) {
        this.authorshipService = authorshipService;
    }

    /**
     * Setter for {@link UserBusinessService}. Injected.
     *
     * @param userBusinessService
     */
    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    /**
     * Setter for {@link RepositoryFacade}. Injected.
     *
     * @param repositoryFacade
     */
    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    /**
     * Setter for {@link UserManagementService}. Injected.
     *
     * @param userManagementService
     */
    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

    /**
     * Setter for {@link ViewSettingsService}. Injected.
     *
     * @param viewSettingsService
     */
    @Required
    public void setViewSettingsService(ViewSettingsService viewSettingsService) {
        this.viewSettingsService = viewSettingsService;
    }

    /**
     * Setter for {@link MessageSource}. Injected.
     *
     * @param messageSource
     */
    @Override
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
