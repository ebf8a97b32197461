/*
 * Deletes collections of the logged-in user, drops that user's observation criteria on each
 * deleted collection, and then reports counts as localized notifications. performAction resolves
 * the current profile first. It then either deletes every collection the service lists as editable
 * for the user or deletes the given ids one by one. In both branches the delete runs before the
 * criteria removal for the same id, and both branches feed the shared counters behind the final
 * INFO and WARN messages.
 */
package pl.edu.sybeto.synat.portal.web.search.actions;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.exception.CollectionServiceException;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.web.search.ActionPerformer;

/**
 * Action for remove collection (or all editable collections of the user).
 * It also turns off observation on collection, because there is not any point of observation already deleted collection.
 * <p/>
 * If there is no logged user, it will throw {@link UserProfileNotSetException}
 */
public class MyCollectionsRemoverActionPerformer implements ActionPerformer {

    protected Logger          logger = LoggerFactory.getLogger(MyCollectionsRemoverActionPerformer.class);
    private CollectionService collectionService;
    private UserBusinessService userBusinessService;
    private ObservationService observationService;
    private NotificationService notificationService;


    @Override
    @Secured({ "ROLE_USER" })
    public void performAction(String objectId, boolean performActionOnAllResources, String[] resourcesId) {
        // The profile id acts as the user for every delete and as the owner of the removed
        // observation criteria.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }

        int removedCounter = 0;
        int failCounter = 0;
        if (performActionOnAllResources) {
            // Only collections the service reports as editable are deleted, and an empty list
            // leaves removedCounter at 0, so nothing is published.
            List<CollectionData> myCollections = collectionService.listEditableCollections(userProfile.getId());
            for (CollectionData myCollection : myCollections) {
                // No exception is caught in this branch, so a throwing delete ends the loop and
                // skips both notifications, while collections already deleted stay deleted.
                collectionService.deleteCollection(myCollection.getId(), userProfile.getId());
                // This runs after the delete, so criteria are dropped only once the collection
                // call has returned.
                observationService.removeCriteriaByObjectId(userProfile.getId(), myCollection.getId());
                removedCounter++;

            }
        } else {

            for (String resourceId : resourcesId) {
                try {
                    // A CollectionServiceException from either call marks the id as failed, even
                    // when the delete itself already succeeded. If the delete throws, the criteria
                    // for that id are left untouched.
                    collectionService.deleteCollection(resourceId, userProfile.getId());
                    observationService.removeCriteriaByObjectId(userProfile.getId(), resourceId);
                    removedCounter++;
                } catch(CollectionServiceException e) {
                    logger.warn("Exception while delete collection", e);
                    failCounter++;
                }
            }


        }

        // Example: for ids {x,y} where y throws, removedCounter is 1 and failCounter is 1, so both
        // messages are published with count 1.
        if (removedCounter >0 ) {
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.collection.remove.manySuccesfull", removedCounter);
        }

        if (failCounter > 0 ) {
            notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.collection.remove.manyFail", failCounter);
        }

    }

    @Required
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    /**
     * The observation service is used in both branches, so it must be set even when only bulk
     * deletion is used.
     */
    @Required
    public void setObservationService(ObservationService observationService) {
        this.observationService = observationService;
    }
}
