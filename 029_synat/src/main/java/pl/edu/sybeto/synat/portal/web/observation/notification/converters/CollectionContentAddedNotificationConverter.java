/*
 * Builds a notification item for content added to an observed collection. convert looks the
 * collection up in the index. When it is found, the description links to the collection by name
 * and reports how many items were added, switching to an over-limit wording when the notification
 * says the aggregation limit was exceeded. When it is not found, the item gets a not-exists
 * message and a default thumbnail, and both "more" and "don't observe" are hidden. In either case
 * the "more" link spans from the earliest added element to the notification's creation time.
 */
package pl.edu.sybeto.synat.portal.web.observation.notification.converters;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.synat.logic.common.Renderable;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.notification.NotificationLink;
import pl.edu.sybeto.synat.logic.model.notification.NotificationLinkType;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.notification.CollectionContentAddedNotification;
import pl.edu.sybeto.synat.portal.model.localization.LocalizedMessageData;
import pl.edu.sybeto.synat.portal.web.observation.helper.ObservationIndexElementUtils;
import pl.edu.sybeto.synat.portal.web.observation.notification.NotificationItem;

/**
 * Convert {@link CollectionContentAddedNotification} to UI model for further rendering.
 * 
 */
public class CollectionContentAddedNotificationConverter extends AbstractConcreteNotificationConverter implements Converter<CollectionContentAddedNotification, NotificationItem> {

    private static final String MSG_DESCRITION = "portal.observation.notifications.collectionContentAdded.description";
    private static final String MSG_DESCRITION_OVER_LIMIT = "portal.observation.notifications.collectionContentAdded.description.overLimit";
    private static final String MSG_DESCRITION_NOT_EXISTS = "portal.observation.notifications.collectionContentAdded.description.notExists";
    private static final String MSG_TITLE = "portal.observation.notifications.collectionContentAdded.title";

    private ObservationIndexElementUtils indexElementUtils;

    @Override
    public NotificationItem convert(CollectionContentAddedNotification sourceNotification) {
        final NotificationItem item = create(sourceNotification);
        final String collectionId = sourceNotification.getCollectionId();
        Renderable objectName = null;
        LocalizedMessageData descriptionMsg = null;
        String thumbnailUrl = null;
        boolean showMore = true;
        boolean showDontObserve = true;
        boolean isObjectExists = true;
        // The count is the size of the added-content list, for example 3 entries gives 3. The list
        // must be non-null, because size() is called on it directly.
        final int changeNumber = sourceNotification.getAddedContentList().size();

        BriefElementData elementData = indexElementUtils.fetchCollection(collectionId);
        // A null from the index means the collection no longer exists.
        if (elementData != null) {
            objectName = elementData.getRenderableName();
            // The anchor shows the renderable name's string form and links to the collection id.
            NotificationLink objectAnchor = prepareObjectAnchor(collectionId, objectName.toString(), NotificationLinkType.COLLECTION);
            // Both description variants receive the same arguments in this order: the collection
            // anchor, then the count.
            Object[] msgParams = { objectAnchor, changeNumber };
            if (!sourceNotification.isAggregationNumberLimitExceeded()) {
                descriptionMsg = new LocalizedMessageData(MSG_DESCRITION, msgParams);
            } else {
                descriptionMsg = new LocalizedMessageData(MSG_DESCRITION_OVER_LIMIT, msgParams);
            }
            isObjectExists = true;
            thumbnailUrl = getThumbnailUrl(ObservationObjectType.COLLECTION, collectionId);
        } else {
            descriptionMsg = new LocalizedMessageData(MSG_DESCRITION_NOT_EXISTS);
            isObjectExists = false;
            showMore = false;
            showDontObserve = false;
            // The no-id overload returns the default collection thumbnail, since no
            // collection-specific image can be looked up.
            thumbnailUrl = getThumbnailUrl(ObservationObjectType.COLLECTION);
        }

        item.setTitleMsg(MSG_TITLE);
        item.setDescriptionMsg(descriptionMsg);
        // Example: added elements stamped 09:00 and 10:00, with a creation time of 11:00, give a
        // link range of 09:00 to 11:00. If no element has a timestamp, the start is null.
        item.setMoreUrl(getMoreLinkUrl(ObservationObjectType.COLLECTION, collectionId, getStartTimestamp(sourceNotification.getAddedContentList()), sourceNotification.getCreationTimestamp()));

        // objectName stays null when the collection was not found.
        item.setObjectName(objectName);
        item.setObjectType(ObservationObjectType.COLLECTION);
        item.setThumbnailUrl(thumbnailUrl);
        item.setShowDontObserve(showDontObserve);
        item.setShowMore(showMore);
        item.setObjectExists(isObjectExists);

        return item;
    }

    @Required
    public void setIndexElementUtils(ObservationIndexElementUtils indexElementUtils) {
        this.indexElementUtils = indexElementUtils;
    }
}
