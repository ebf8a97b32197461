/*
 * Reconciles authorship records with the contributor list submitted by the add/edit resource
 * forms. handleAuthorship walks every submitted contributor, grouped by role key, and hands each
 * one to handleContributor. That method compares the newly chosen user id or email with the
 * identity stored on the matching previous contributor and clears old assignments and suggestions
 * through AuthorshipService. It then either assigns the contributor straight to the current user
 * or suggests authorship to another user, inviting an unknown email first. Afterwards every
 * previous contributor whose id no longer appears in the resource has its authorship removed.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.i18n.LocaleContextHolder;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;
import pl.edu.sybeto.synat.logic.model.resource.managment.ResourceContributor;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipConcurrencyException;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipResult;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceContributorUtil;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceData;

/**
 * Helper for add/edit resource controllers
 * 
 */
public class AuthorshipManagmentUtil {

    protected final Logger       logger = LoggerFactory.getLogger(AuthorshipManagmentUtil.class);

    private UserBusinessService  userBusinessService;

    private AuthorshipService    authorshipService;

    private UserManagementService userManagementService;

    private ResourceContributorUtil resourceContributorUtil;

    /**
     * previousContributors must describe the resource as it was before this edit, because it is
     * used both for matching in handleContributor and for the deletion pass below; each map key is
     * turned into a contributor role before the call.
     */
    public void handleAuthorship(ResourceData resource, List<YContributor> previousContributors) {
        Map<String, List<ResourceContributor>> contributorsMap = resource.getContributors();
        for (Map.Entry<String, List<ResourceContributor>> entry : contributorsMap.entrySet()) {
            for (ResourceContributor contributor : entry.getValue()) {
                handleContributor(resource.getId(), contributor, resource.getAffiliations(),
                        resourceContributorUtil.getYContributorRole(entry.getKey()), previousContributors);
            }
        }
        String currentUserId = userBusinessService.getCurrentUserId();
        // Runs only after all current contributors are handled. Example: previous contributor ids
        // 1, 2, 3 against submitted ids 1, 3 remove authorship only for author 2.
        for (YContributor oldContributor : previousContributors) {
            if (wasContributorDeletedFromResource(oldContributor, resource.getContributors())) {
                authorshipService.removeAuthorshipAuthor(currentUserId, resource.getId(),
                        BwmetaContributorUtils.getContributorId(oldContributor),
                        "Resource edit: author removed");
            }
        }
    }

    /**
     * Returns the suggestion package only when a suggestion is sent to another user, and null when
     * nothing changed, when the contributor is assigned to the current user, or when no user is
     * requested.
     */
    private AuthorshipSuggestionsPackage handleContributor(String resourceId, ResourceContributor contributor,
            List<AffiliationEntry> affiliations, String role, List<YContributor> previousContributors) {
        // fetch old user id for contributor
        YContributor previousContributor = extractContributor(previousContributors, contributor.getContributorId());
        // oldId is the user identity recorded on the previous contributor with the same
        // contributor id, and is what the submitted current id is compared against.
        String oldId = BwmetaContributorUtils.getContributorIdentity(previousContributor);

        // reject task with no changes (or just oldId and match set for old user
        if (contributor.getCurrentId() != null && StringUtils.equals(contributor.getCurrentId(), oldId)) {
            return null;
        }

        // latest users data
        String currentUserId = userBusinessService.getCurrentUserId();
        String name = UserProfileUtils.createFullName(contributor.getForenames(), contributor.getSurname());

        String requestedUserId;
        boolean overrideOldSuggestions;

        // An explicit user id takes precedence over an email; either one gives a new target, so
        // pending suggestions for this contributor are to be replaced.
        if (StringUtils.isNotBlank(contributor.getCurrentId())) {
            // request for matched user (new id != null)
            requestedUserId = contributor.getCurrentId();
            overrideOldSuggestions = true;
        } else if (StringUtils.isNotBlank(contributor.getCurrentEmail())) {
            // request for user by email ( only new email != null)
            requestedUserId = fetchOrSendAuthorshipSuggestion(contributor, affiliations);
            overrideOldSuggestions = true;
        } else {
            // no request
            requestedUserId = null;
            overrideOldSuggestions = false;
        }

        boolean oldContributorHasSuggestions = resourceContributorUtil.fetchHasSuggestions(resourceId, contributor.getContributorId());

        // procedure for removing old user suggestions/assignment
        if (StringUtils.isNotBlank(oldId) || (oldContributorHasSuggestions && overrideOldSuggestions)) {

            // A mismatch with the originally approved id is only logged; the removal below still
            // proceeds.
            if (!StringUtils.equals(oldId, contributor.getOrigApprovedId())) {
                logger.warn("Old '{}' and '{}' new ID diffrent", oldId, contributor.getOrigApprovedId());
            }

            //remove old suggestions and assignment, retrying on concurrent modification
            int retryCount = 0;
            // retryCount 0 and 1 lead to another attempt, so removeAuthorshipAuthor is called at
            // most three times before the third AuthorshipConcurrencyException is rethrown; any
            // other exception leaves the loop at once.
            while (true) {
                try {
                    authorshipService.removeAuthorshipAuthor(currentUserId, resourceId,
                            contributor.getContributorId(),
                            "Resource add/edit: author modification");
                    break;
                } catch (AuthorshipConcurrencyException e) {
                    if (retryCount < 2) {
                        logger.info("removeAuthorshipAuthor optimisticLock", e);
                        ++retryCount;
                        continue;
                    }
                    throw e;
                }
            }
        }
        // assign this contributor to current user
        if (StringUtils.equals(currentUserId, requestedUserId)) {
            authorshipService.requestAuthorship(currentUserId, resourceId, contributor.getContributorId(), name,
                    role, "Resource add/edit authorship assigning");
            return null;
        }
        // For an email that matched no user, requestedUserId holds the email itself, so the
        // suggestion is addressed to the invited address.
        if (StringUtils.isNotBlank(requestedUserId)) {
            return suggestAuthorship(resourceId, contributor, name, currentUserId, requestedUserId, role);
        } else {
            return null;
        }
    }

    /**
     * Builds one AuthorshipSuggestion for this contributor and sends it from the current user to
     * the requested user; a null result from the service yields null.
     */
    private AuthorshipSuggestionsPackage suggestAuthorship(String resourceId, ResourceContributor contributor, String name, String currentUserId, String requestedUserId, String role) {
        logger.debug("suggectAuthorship {}", requestedUserId);
        AuthorshipSuggestion suggestion = new AuthorshipSuggestion();
        suggestion.setAuthorName(name);
        suggestion.setAuthorNo(contributor.getContributorId());
        suggestion.setDocumentId(resourceId);
        suggestion.setAuthorRole(role);
        AuthorshipResult<AuthorshipSuggestionsPackage> authorshipResult = authorshipService.suggestAuthorship(currentUserId, requestedUserId, null, "user",Arrays.asList(suggestion));
        return authorshipResult != null ?authorshipResult.getResult() : null;
    }


    /**
     * Returns the first previous contributor with the given contributor id, or null when the list
     * is null or nothing matches.
     */
    private YContributor extractContributor(List<YContributor> previousContributors, Integer contributorId) {
        if (previousContributors == null) {
            return null;
        }
        for (YContributor contributor : previousContributors) {
            if (BwmetaContributorUtils.getContributorId(contributor).equals(contributorId)) {
                return contributor;
            }
        }
        return null;
    }

    /**
     * Returns false as soon as any submitted contributor under any role has the same contributor
     * id; an empty map makes every previous contributor count as deleted.
     */
    private boolean wasContributorDeletedFromResource(YContributor previousContributor, Map<String, List<ResourceContributor>> contributors) {
        for (Map.Entry<String, List<ResourceContributor>> entry : contributors.entrySet()) {
            for (ResourceContributor contributor : entry.getValue()) {
                if (BwmetaContributorUtils.getContributorId(previousContributor).equals(contributor.getContributorId())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the id of the user profile registered under the contributor's email. When no such
     * user exists, the person is invited with their names, the first matching affiliation text and
     * the request locale, and the email string is returned instead.
     */
    private String fetchOrSendAuthorshipSuggestion(ResourceContributor contributor, List<AffiliationEntry> affiliations) {
        String requestedUserId;
        try {
            UserProfile userProfile = userBusinessService.getUserProfile(contributor.getCurrentEmail());
            requestedUserId = userProfile.getId();
        } catch (UserNotFoundException e) {
            List<String> affRefs = contributor.getAffiliationIds();
            String affiliationText = fetchAffiliationText(affiliations, affRefs);
            requestedUserId = contributor.getCurrentEmail();
            userManagementService.inviteUser(contributor.getForenames(), contributor.getSurname(), contributor.getCurrentEmail(), affiliationText, LocaleContextHolder.getLocale());
        }
        return requestedUserId;
    }

    /**
     * Returns the text of the first resource affiliation, in list order, whose id the contributor
     * references, or null when none matches.
     */
    private String fetchAffiliationText(List<AffiliationEntry> affiliations, List<String> affRefs) {
        for (AffiliationEntry affiliation : affiliations) {
            if (affRefs.contains(affiliation.getId())) {
                return affiliation.getText();
            }
        }
        return null;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setAuthorshipService(AuthorshipService authorshipService) {
        this.authorshipService = authorshipService;
    }

    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

    @Required
    public void setResourceContributorUtil(ResourceContributorUtil resourceContributorUtil) {
        this.resourceContributorUtil = resourceContributorUtil;
    }
}
