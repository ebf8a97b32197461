/*
 * Removes documents from a caller-chosen collection for the logged-in user and reports the outcome
 * as localized notifications. performAction first resolves the current profile and passes its id
 * to every collection-service call. It then either empties the whole collection in one call or
 * removes the listed documents one by one while counting successes and failures. The three
 * services are injected through the required setters before any call.
 */
package pl.edu.sybeto.synat.portal.web.search.actions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.exception.CollectionServiceException;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.web.search.ActionPerformer;

/**
 * Action for delete document from collection.
 */
public class CollectionContentRemoverActionPerformer implements ActionPerformer {

    protected Logger        logger = LoggerFactory.getLogger(CollectionContentRemoverActionPerformer.class);

    private CollectionService collectionService;
    private UserBusinessService userBusinessService;
    private NotificationService notificationService;


    /**
     * Spring Security allows only callers with ROLE_USER, and a missing profile aborts with
     * UserProfileNotSetException before anything is removed.
     */
    @Override
    @Secured({ "ROLE_USER" })
    public void performAction(String objectId, boolean performActionOnAllResources, String[] resourcesId) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }

        String id = objectId;

        if(performActionOnAllResources) {
            // Bulk removal keeps no counters, and success is published as soon as the call
            // returns.
            collectionService.removeAllDocuments(id, userProfile.getId());
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.collectionContent.remove.all.success");
        }  else {

            int removedCounter = 0;
            int failCounter = 0;
            // Each id is tried on its own, so one failure does not stop the rest. resourcesId must
            // be non-null here, or the loop throws NullPointerException. For ids {a,b,c} where b
            // fails, removedCounter ends at 2 and failCounter at 1, giving one INFO and one WARN
            // message.
            for (String resourceId : resourcesId) {
                try{
                collectionService.removeDocument(id, resourceId, userProfile.getId());
                removedCounter ++;
                } catch (CollectionServiceException e ) {
                    logger.warn("Exception while delete collection", e);
                    failCounter++;
                }

            }
            // With an empty array both counters stay 0 and nothing is published.
            if( removedCounter >0) {
                notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.collectionContent.remove.success", removedCounter);
            }
            if (failCounter >0) {
                notificationService.publishLocalizedNotification(NotificationLevel.WARN, "portal.collectionContent.remove.fail", failCounter);
            }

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

}
