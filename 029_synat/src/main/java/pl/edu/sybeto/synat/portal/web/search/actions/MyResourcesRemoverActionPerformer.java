/*
 * Removes published elements that the current user owns, clears that user's observation criteria
 * on each removed element, and reports counts as localized notifications. For each id,
 * performAction checks ownership through the resource utilities, removes the element through the
 * publishing service and then calls stopObserveCollection, which resolves the current profile.
 * Unowned ids and service exceptions add to the same failure counter. All five collaborators come
 * in through required setters.
 */
package pl.edu.sybeto.synat.portal.web.search.actions;

import org.apache.commons.lang.NotImplementedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.publishing.PublishingService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.web.search.ActionPerformer;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

/**
 * Action for remove resource ... it also turns off observation on collection, because there is not any point of observation already deleted collection.
 *
 * <p/>
 * If there is no logged user, it will throw {@link UserProfileNotSetException}
 */
public class MyResourcesRemoverActionPerformer implements ActionPerformer{

    protected Logger           logger = LoggerFactory.getLogger(MyResourcesRemoverActionPerformer.class);

    private PublishingService<?> service;
    private UserBusinessService userBusinessService;
    private ObservationService observationService;
    private NotificationService notificationService;
    private UserResourceUtils userResourceUtils;


    /**
     * Access is decided per element by the ownership check rather than by a role annotation on
     * this method.
     */
    @Override
    public void performAction(String objectId, boolean performActionOnAllResources, String[] resourcesId) {
        int removedCount = 0;
        int failCounter = 0;
        if (performActionOnAllResources) {
            throw new NotImplementedException("will not be implemented, but this shoud not have be visible ever");
        }else {

            for (String resourceId : resourcesId) {
                // An id the current user does not own counts as failed without touching the
                // publishing service.
                if(userResourceUtils.currentUserOwnsTheElement(resourceId)) {
                    try{

                        // The element is removed before its observation criteria, so a removal
                        // that throws leaves the criteria in place.
                        service.removeElement(resourceId);

                        stopObserveCollection(resourceId)      ;
                        // removedCount rises only after both the removal and the criteria cleanup
                        // have returned.
                        removedCount++;
                    } catch(GeneralServiceException e) {
                        logger.warn("Exception while delete resource", e);
                        failCounter++;
                    }

                } else {
                    failCounter++;
                }

            }
            // Example: for ids {p,q,r} where q is not owned and r throws, removedCount is 1 and
            // failCounter is 2, so one INFO and one WARN are published. An empty array publishes
            // nothing.
            if (removedCount >0) {
                notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.resource.remove.manySuccesfull", removedCount);
            }
            if (failCounter > 0 ) {
                notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.resource.remove.manyFail", failCounter);
            }

        }
    }

    /**
     * It also turns off observation on collection, because there is not any point of observation on already deleted collection.
     */
    protected void stopObserveCollection(String resourceId) {
        // The profile is looked up again for each removed element. If no user is logged in,
        // UserProfileNotSetException is thrown after that element has already been removed.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        String userId = userProfile.getId();
        observationService.removeCriteriaByObjectId(userId, resourceId);

    }

    /**
     * Only removeElement is called on this service, so a publishing service of any element type
     * fits.
     */
    @Required
    public void setService(PublishingService<?> service) {
        this.service = service;
    }
    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }
    @Required
    public void setObservationService(ObservationService observationService) {
        this.observationService = observationService;
    }
    @Required
    public void setUserResourceUtils(UserResourceUtils userResourceUtils) {
        this.userResourceUtils = userResourceUtils;
    }
}
