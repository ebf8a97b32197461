/*
 * Removes documents from the logged-in user's to-be-read special collection and reports counts as
 * localized notifications. performAction resolves the profile and fetches the special collection
 * by the TO_BE_READ type name. It then uses that collection's id for every removal, either
 * emptying the collection in one call or removing the listed documents one at a time. The three
 * services are injected through required setters.
 */
package pl.edu.sybeto.synat.portal.web.search.actions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;
import pl.edu.sybeto.synat.logic.services.collection.exception.CollectionServiceException;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.web.search.ActionPerformer;

/**
 * Action for delete document from the user's to-read collection.
 */
public class ToReadRemoverActionPerformer implements ActionPerformer {

    protected Logger            logger = LoggerFactory.getLogger(ToReadRemoverActionPerformer.class);

    private CollectionService collectionService;
    private UserBusinessService userBusinessService;
    private NotificationService notificationService;


    @Override
    @Secured({ "ROLE_USER" })
    public void performAction(String objectId, boolean performActionOnAllResources, String[] resourcesId) {
        // Only ROLE_USER callers get through, and both the profile and the special collection must
        // exist before anything is removed.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        // The target collection is resolved from the user id and the type name of TO_BE_READ.
        CollectionData  collection = collectionService.fetchSpecialCollection(userProfile.getId(),
                                                                        CollectionTypes.TO_BE_READ.getTypeName());
        if (collection == null) {
            // A user without this special collection gets a GeneralBusinessException whose message
            // template is filled with the type and the user id.
            throw new GeneralBusinessException("There is no special collection {} for the user {}", CollectionTypes.TO_BE_READ, userProfile.getId());
        }
        String id = collection.getId();

        if(performActionOnAllResources) {
            // The whole collection is emptied in one call, and the success message carries no
            // count.
            collectionService.removeAllDocuments(id, userProfile.getId());
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.toRead.remove.all.success");

        }  else {
            int removedCounter = 0;
            int failCounter = 0;
            // Each id is tried on its own, so one CollectionServiceException does not stop the
            // rest, and resourcesId must be non-null here. For ids {a,b} where a fails,
            // removedCounter is 1 and failCounter is 1, so both messages are published.
            for (String resourceId : resourcesId) {
                try{
                    collectionService.removeDocument(id, resourceId, userProfile.getId());
                    removedCounter ++;
                }  catch(CollectionServiceException e ) {
                    logger.warn("Exception while delete collection", e);
                    failCounter++;
                }
            }
            // An empty array publishes nothing, because both counters stay 0.
            if(removedCounter>0) {
                notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.toRead.remove.success", removedCounter);
            }
            if (failCounter >0) {
                notificationService.publishLocalizedNotification(NotificationLevel.WARN, "portal.toRead.remove.fail", failCounter);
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
