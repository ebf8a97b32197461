/*
 * Answers, for whichever user userBusinessService reports as current, whether that user owns an
 * element, has marked it to read or observes it, and which content roles the user holds in it.
 * Every public method first fetches the current profile and returns false or an empty list when it
 * is null, so anonymous requests never reach the backing services. Ownership is left to subclasses
 * through isOwner, which can use the protected repositoryFacade and collectionService fields. The
 * other checks go to the collection, observation and content editing services, all injected
 * through setters.
 */
package pl.edu.sybeto.synat.portal.web.user.utils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YElement;

import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Default implementation of resource util
 *
 */
public abstract class AbstractUserResourceUtils implements UserResourceUtils {

    /**
     * Protected so that subclasses can load element metadata inside isOwner.
     */
    protected RepositoryFacade repositoryFacade;

    private UserBusinessService userBusinessService;
    /**
     * Protected because subclasses also query collections in isOwner, besides the to-be-read check
     * below.
     */
    protected CollectionService collectionService;
    private ObservationService   observationService;
    private ContentEditor        contentEditor;

    @Override
    public boolean currentUserOwnsTheElement(String elementId) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            // Passes the profile id to the subclass check; with no logged-in profile the answer is
            // false and isOwner is never called.
            return isOwner(userProfile.getId(), elementId);
        }
        return false;
    }

    /**
     * Checks if user already marked given element to read
     */
    @Override
    public boolean currentUserMarkedElementAsToBeRead(String contentId) {

        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            String userId = userProfile.getId();
            // Looks up the user's special to-be-read collection by its type name, then asks
            // whether the content id is in it.
            CollectionData toBeRadCollection = collectionService.fetchSpecialCollection(userId, SpecialCollectionType.TO_BE_READ.getTypeName());
            return collectionService.checkIfContainsElement(toBeRadCollection.getId(), contentId);
        }

        return false;
    }

    /**
     * Checks if current user is an owner of given element.
     *
     * @param elementId
     * @return
     */
    protected abstract boolean isOwner(String currentUserId, String elementId);

    /**
     * Checks if current user is an observer of given element.
     *
     * @param objectId
     * @return
     */
    @Override
    public boolean currentUserObservesElement(String objectId) {
        boolean isObserved = false;

        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            String userId = userProfile.getId();
            isObserved = observationService.isObjectObserved(userId, objectId);
        }

        return isObserved;

    }

    @Override
    public List<RoleInResource> getCurrentUserRoles(YElement element) {
        List<RoleInResource> roles = new ArrayList<RoleInResource>();
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            for (RoleInResource role : RoleInResource.values()) {
                // Makes one findUsersWithRole call per RoleInResource value and keeps each role
                // whose user list holds the profile id, so roles come back in enum declaration
                // order; e.g. a user listed for two roles gets a two-element list.
                if (contentEditor.findUsersWithRole(element.getId(), role).contains(userProfile.getId())) {
                    roles.add(role);
                }
            }
        }
        return roles;
    }

    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    @Required
    public void setObservationService(ObservationService observationService) {
        this.observationService = observationService;
    }

    @Required
    public void setContentEditor(ContentEditor contentEditor) {
        this.contentEditor = contentEditor;
    }
}
