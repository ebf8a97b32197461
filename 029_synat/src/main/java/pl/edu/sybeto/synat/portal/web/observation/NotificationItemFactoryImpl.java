/*
 * Turns an observation notification into a NotificationItem for the portal view. create requires a
 * current user profile and derives its locale, copies the fields shared by every notification onto
 * a new item, then dispatches on the runtime type to one of four private update overloads. Each
 * overload asks the injected services whether the observed user, collection, journal or
 * publication still exists, picks message keys, a display name and link flags from the answer, and
 * fills the remaining fields. The three services arrive through setters, are checked in
 * afterPropertiesSet, and must be wired before create runs.
 */
package pl.edu.sybeto.synat.portal.web.observation;

import java.util.Locale;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.notification.CollectionContentAddedNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.JournalPublicationAddedNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.PublicationContentAddedNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.UserPublicationCreatedNotification;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;

/**
 * Implementation of NotificationItemFactory interface.
 *
 * see {@link NotificationItemFactory}
 *
 */
public class NotificationItemFactoryImpl implements NotificationItemFactory, InitializingBean {

    /* More url formats for different object types */
    private static final String MORE_LINK_USER = "/userprofile/%s/publications?searchConf=all&resultOrder=sortDate&resultDirection=desc";
    /**
     * Each pattern, including the user one above, has a single %s that String.format fills with
     * the observed object's id; for example, MORE_LINK_PUBLICATION with id "abc" yields
     * "/resource/abc/tab/summary".
     */
    private static final String MORE_LINK_PUBLICATION = "/resource/%s/tab/summary";
    private static final String MORE_LINK_COLLECTION = "/collection/%s/tab/cContent/?searchConf=all&resultOrder=sortDate&resultDirection=desc";
    private static final String MORE_LINK_JOURNAL = "/resource/%s/tab/jContent?searchConf=all&resultOrder=sortDate&resultDirection=desc";

    /**
     * Injected through the setters below. collectionService serves only collection notifications,
     * repositoryFacade serves journal and publication ones, and userBusinessService supplies both
     * the current user and the observed author.
     */
    private CollectionService collectionService;
    private RepositoryFacade repositoryFacade;
    private UserBusinessService userBusinessService;

    /**
     * Fails with UserProfileNotSetException when nobody is logged in, and with
     * GeneralBusinessException for an unhandled notification class, so callers get either a fully
     * filled item or an exception.
     */
    @Override
    public NotificationItem create(ObservationNotification notification) {

        // determine user's locale for localization
        UserProfile currentUserProfile = userBusinessService.getCurrentUserProfile();
        // The locale lookup needs a profile, so a missing one fails here, before any item is
        // built.
        if (currentUserProfile == null) {
            throw new UserProfileNotSetException();
        }
        Locale locale = UserProfileUtils.getUserLocale(currentUserProfile);

        // create and fill common item properties
        NotificationItem item = new NotificationItem();
        // Fields common to all notification types are set before dispatch, so each update overload
        // only sets the type-specific ones.
        item.setNotificationId(notification.getId());
        item.setCriterionId(notification.getCriterionId());
        item.setDate(notification.getCreationTimestamp());
        item.setNew(notification.isNew());

        // update rest of fields depending on notification type
        if (notification instanceof UserPublicationCreatedNotification) {
            update(item, (UserPublicationCreatedNotification) notification, locale);
        } else if (notification instanceof CollectionContentAddedNotification) {
            update(item, (CollectionContentAddedNotification) notification, locale);
        } else if (notification instanceof PublicationContentAddedNotification) {
            update(item, (PublicationContentAddedNotification) notification, locale);
        } else if (notification instanceof JournalPublicationAddedNotification) {
            update(item, (JournalPublicationAddedNotification) notification, locale);
        } else {
            throw new GeneralBusinessException("Notification of class '{}' not suported", notification.getClass().getName());
        }

        return item;
    }

    // --------------------- NOTIFICATIONS HANDLING ------------------------

    private void update(NotificationItem item, UserPublicationCreatedNotification notification, Locale locale) {

        // determine item's data
        String objectName = "";
        // Defaults describe an existing object with both links visible; only the not-found branch
        // turns the flags off.
        String descriptionMsg = null;
        boolean showMore = true;
        boolean showDontObserve = true;

        String userId = notification.getUserId();
        UserProfile userProfile = null;
        // A thrown UserProfileNotFoundException and a null return both leave userProfile null, so
        // both lead to the notExists branch instead of failing the whole item.
        try {
            userProfile = userBusinessService.getUserProfileById(userId);
        } catch (UserProfileNotFoundException e) {
            // missing user is handled below as not existing
        }

        if (userProfile != null) {
            // if author exists, then name is restored
            objectName = UserProfileUtils.createFullName(userProfile);
            // The description key differs when the notification reports its aggregation number
            // limit as exceeded; the title and counts are unaffected.
            if (!notification.isAggregationNumberLimitExceeded()) {
                descriptionMsg = "portal.observation.notifications.userPublicationAdded.description";
            } else {
                descriptionMsg = "portal.observation.notifications.userPublicationAdded.description.overLimit";
            }
        } else {
            // if author no longer exists everything except of author's name will be shown, then user observation cant be dropped - criterion
            // is useless
            descriptionMsg = "portal.observation.notifications.userPublicationAdded.description.notExists";
            // Without the author, the more link and the option to drop the observation are both
            // hidden, since the criterion can no longer be acted on.
            showMore = false;
            showDontObserve = false;
        }
        // Counted in both branches, so a removed author still shows how many publications were
        // created; three entries in the list give a change number of 3.
        int changeNumber = notification.getCreatedPublicationList().size();
        String titleMsg = "portal.observation.notifications.userPublicationAdded.title";
        // Built from the id alone, so the object URL is set even when the user no longer exists.
        String objectUrl = ObjectTypeViewUtil.getView(ObservationObjectType.USER, notification.getUserId());

        // update common properties
        item.setChangeNumber(changeNumber);
        item.setTitleMsg(titleMsg);
        item.setDescriptionMsg(descriptionMsg);
        // With userId "u1" the more URL becomes
        // "/userprofile/u1/publications?searchConf=all&resultOrder=sortDate&resultDirection=desc".
        item.setMoreUrl(String.format(MORE_LINK_USER, userId));
        item.setObjectName(objectName);
        item.setObjectType(ObservationObjectType.USER);
        item.setObjectUrl(objectUrl);
        item.setShowDontObserve(showDontObserve);
        item.setShowMore(showMore);
    }

    /**
     * A missing collection is recognised by a null result from fetchCollection; no exception is
     * caught here, so any thrown by the service propagates out of create.
     */
    private void update(NotificationItem item, CollectionContentAddedNotification notification, Locale locale) {

        // determine item's data
        String collectionId = notification.getCollectionId();
        String objectName = "";
        String descriptionMsg = null;
        boolean showMore = true;
        boolean showDontObserve = true;

        CollectionData collectionData = collectionService.fetchCollection(collectionId);
        if (collectionData != null) {
            // if collection exists its name is retrieved
            objectName = collectionData.getName();
            if (!notification.isAggregationNumberLimitExceeded()) {
                descriptionMsg = "portal.observation.notifications.collectionContentAdded.description";
            } else {
                descriptionMsg = "portal.observation.notifications.collectionContentAdded.description.overLimit";
            }
        } else {
            // if collection no longer exists then collection's name is considered as unknown
            descriptionMsg = "portal.observation.notifications.collectionContentAdded.description.notExists";
            // Same rule as for a removed author: neither the more link nor the drop-observation
            // option is offered.
            showMore = false;
            showDontObserve = false; // criterion is useless -> user cant drop it
        }
        // Counts entries in the added content list, so five added items give a change number of 5,
        // whether or not the collection still exists.
        int changeNumber = notification.getAddedContentList().size();
        String titleMsg = "portal.observation.notifications.collectionContentAdded.title";
        String objectUrl = ObjectTypeViewUtil.getView(ObservationObjectType.COLLECTION, notification.getCollectionId());

        // update common properties
        item.setChangeNumber(changeNumber);
        item.setTitleMsg(titleMsg);
        item.setDescriptionMsg(descriptionMsg);
        // With collectionId "c7" the link opens that collection's content tab sorted by date,
        // newest first.
        item.setMoreUrl(String.format(MORE_LINK_COLLECTION, collectionId));
        item.setObjectName(objectName);
        item.setObjectType(ObservationObjectType.COLLECTION);
        item.setObjectUrl(objectUrl);
        item.setShowDontObserve(showDontObserve);
        item.setShowMore(showMore);
    }

    /**
     * Existence is checked first and brief data fetched only afterwards, so a missing journal
     * costs one repository call and an existing one costs two.
     */
    private void update(NotificationItem item, JournalPublicationAddedNotification notification, Locale locale) {

        // determine NotificationItem's data
        String journalId = notification.getJournalId();
        String objectName = "";
        String descriptionMsg = null;
        boolean showMore = true;
        boolean showDontObserve = true;

        boolean exists = repositoryFacade.checkElementExists(journalId);
        // if exists then journal's name is restored
        if (exists) {
            // Reached only when checkElementExists returned true, which is why elementData is used
            // without a null check.
            BriefElementData elementData = repositoryFacade.fetchBriefElementData(notification.getJournalId());
            objectName = elementData.getName();
            if (!notification.isAggregationNumberLimitExceeded()) {
                descriptionMsg = "portal.observation.notifications.journalPublicationCreated.description";
            } else {
                descriptionMsg = "portal.observation.notifications.journalPublicationCreated.description.overLimit";
            }
        } else {
            // if journalId no longer exists its name will be unknown
            descriptionMsg = "portal.observation.notifications.journalPublicationCreated.description.notExists";
            showMore = false;
            showDontObserve = false; // criterion is useless -> user cant drop it
        }
        // The change number is the size of the added publication list, computed in both branches.
        int changeNumber = notification.getAddedPublicationList().size();
        String titleMsg = "portal.observation.notifications.journalPublicationCreated.title";
        String objectUrl = ObjectTypeViewUtil.getView(ObservationObjectType.JOURNAL, notification.getJournalId());

        // update rest of NotificationItem
        item.setChangeNumber(changeNumber);
        item.setTitleMsg(titleMsg);
        item.setDescriptionMsg(descriptionMsg);
        // Journals share the /resource/ path with publications but open the jContent tab instead
        // of the summary.
        item.setMoreUrl(String.format(MORE_LINK_JOURNAL, journalId));
        item.setObjectName(objectName);
        item.setObjectType(ObservationObjectType.JOURNAL);
        item.setObjectUrl(objectUrl);
        item.setShowDontObserve(showDontObserve);
        item.setShowMore(showMore);
    }

    /**
     * Follows the journal pattern but has no overLimit description variant.
     */
    private void update(NotificationItem item, PublicationContentAddedNotification notification, Locale locale) {

        // determine NotificationItem's data
        String publicationId = notification.getPublicationId();
        String objectName = "";
        String descriptionMsg = null;
        boolean showMore = true;
        boolean showDontObserve = true;

        boolean exists = repositoryFacade.checkElementExists(publicationId);
        // if exists then publication's name is restored
        if (exists) {
            BriefElementData elementData = repositoryFacade.fetchBriefElementData(notification.getPublicationId());
            objectName = elementData.getName();
            descriptionMsg = "portal.observation.notifications.publicationContentAdded.description";
        } else {
            // if publication no longer exists it will be considered as unknown
            descriptionMsg = "portal.observation.notifications.publicationContentAdded.description.notExists";
            showMore = false;
            showDontObserve = false; // criterion is useless -> user cant drop it
        }
        // Fixed at 1 rather than counted from a list, since this notification carries a single
        // publication id.
        int changeNumber = 1;
        String titleMsg = "portal.observation.notifications.publicationContentAdded.title";
        String objectUrl = ObjectTypeViewUtil.getView(ObservationObjectType.PUBLICATION, notification.getPublicationId());

        // update rest of NotificationItem
        item.setChangeNumber(changeNumber);
        item.setTitleMsg(titleMsg);
        item.setDescriptionMsg(descriptionMsg);
        // Publication links need no search parameters; they open the summary tab directly.
        item.setMoreUrl(String.format(MORE_LINK_PUBLICATION, publicationId));
        item.setObjectName(objectName);
        item.setObjectType(ObservationObjectType.PUBLICATION);
        item.setObjectUrl(objectUrl);
        item.setShowDontObserve(showDontObserve);
        item.setShowMore(showMore);
    }

    /**
     * Setter used for property injection; afterPropertiesSet rejects the bean if this is left
     * unset.
     */
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    // ---------------------- INTERFACE InitializingBean -------------------------

    @Override
    public void afterPropertiesSet() throws Exception {
        // Called by Spring once all properties are set; Assert.notNull throws
        // IllegalArgumentException with the given message, so a bean with a missing service fails
        // at startup rather than on its first create call.
        Assert.notNull(collectionService, "required collectionService");
        Assert.notNull(repositoryFacade, "required publishingService");
        Assert.notNull(userBusinessService, "required userBusinessService");
    }
}
