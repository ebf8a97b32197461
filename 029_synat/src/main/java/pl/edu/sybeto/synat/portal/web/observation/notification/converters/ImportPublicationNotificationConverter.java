/*
 * Builds a notification item for a finished publication import, choosing a success or failure
 * description from isSuccessful. The thumbnail is always the default publication image. Whatever
 * the outcome, the item is marked as existing and its "more" link points to the imported document.
 */
package pl.edu.sybeto.synat.portal.web.observation.notification.converters;

import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.notification.ImportPublicationNotification;
import pl.edu.sybeto.synat.portal.model.localization.LocalizedMessageData;
import pl.edu.sybeto.synat.portal.web.observation.notification.NotificationItem;

/**
 * Convert {@link ImportPublicationNotification} to UI model for further rendering.
 * 
 */
public class ImportPublicationNotificationConverter extends AbstractConcreteNotificationConverter implements Converter<ImportPublicationNotification, NotificationItem> {

    private static final String MSG_TITLE = "portal.observation.notifications.importComplete.title";
    private static final String MSG_DESCRITION_SUCCESS = "portal.observation.notifications.importComplete.description.success";
    private static final String MSG_DESCRITION_FAILED = "portal.observation.notifications.importComplete.description.fail";

    @Override
    public NotificationItem convert(ImportPublicationNotification source) {
        final NotificationItem item = create(source);

        item.setTitleMsg(MSG_TITLE);

        final LocalizedMessageData descriptionMsg;
        if (source.isSuccessful()) {
            descriptionMsg = new LocalizedMessageData(MSG_DESCRITION_SUCCESS);
        } else {
            descriptionMsg = new LocalizedMessageData(MSG_DESCRITION_FAILED);
        }
        // The default thumbnail is used for both outcomes, and no per-document lookup is made.
        String thumbnailUrl = getThumbnailUrl(ObservationObjectType.PUBLICATION);
        item.setThumbnailUrl(thumbnailUrl);
        item.setDescriptionMsg(descriptionMsg);

        // The link is built from the document id with no time range, even when the import failed.
        item.setMoreUrl(getMoreLinkUrl(ObservationObjectType.PUBLICATION, source.getDocumentId(), null, null));
        item.setObjectName(null);
        item.setObjectType(ObservationObjectType.PUBLICATION);
        item.setShowMore(true);
        item.setObjectExists(true);
        // Replaces the latest-change date set by create with the notification's creation time.
        item.setDate(source.getCreationTimestamp());
        item.setShowDontObserve(false);

        return item;
    }
}
