/*
 * Base class for converters that turn observation notifications into NotificationItem view models.
 * create copies the fields every notification shares: id, criterion, latest change time and new
 * flag. Each subclass then adds its own title, description and links. Thumbnail and "more" URLs
 * come from the injected ObservationViewUtils, which must be set before any URL helper is called.
 * getStartTimestamp gives the earliest element time, which subclasses use as the start of a "more"
 * link's time range.
 */
package pl.edu.sybeto.synat.portal.web.observation.notification.converters;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.notification.NotificationLink;
import pl.edu.sybeto.synat.logic.model.notification.NotificationLinkType;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.notification.ElementNotificationInfo;
import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;
import pl.edu.sybeto.synat.portal.web.observation.helper.ObservationViewUtils;
import pl.edu.sybeto.synat.portal.web.observation.notification.NotificationItem;

/**
 * Base class for specific notification model converters to view model. Contains set of common methods.
 *
 */
public abstract class AbstractConcreteNotificationConverter {

    private ObservationViewUtils observationViewUtils;

    public NotificationItem create(ObservationNotification source) {
        NotificationItem item = new NotificationItem();
        item.setNotificationId(source.getId());
        item.setCriterionId(source.getCriterionId());
        // Subclasses in this package may later overwrite this with the notification's creation
        // timestamp.
        item.setDate(source.getLatestChangeTimestamp());
        item.setNew(source.isNew());
        return item;
    }

    protected NotificationLink prepareObjectAnchor(String id, String objectName, NotificationLinkType type) {
        return new NotificationLink(id, objectName, type);
    }

    protected String getThumbnailUrl(ObservationObjectType objectType) {
        return observationViewUtils.getDefaultThumbnailUrl(objectType);
    }

    protected String getThumbnailUrl(ObservationObjectType objectType, String objectId) {
        return observationViewUtils.getThumbnailUrl(objectType, objectId);
    }

    protected String getMoreLinkUrl(ObservationObjectType objectType, String objectId, Date startTimestamp, Date endTimestamp) {
        return observationViewUtils.getMoreLinkUrl(objectType, objectId, startTimestamp, endTimestamp);
    }

    /**
     * Returns the earliest non-null timestamp in the list. It returns null for a null list, an
     * empty list, or a list whose timestamps are all null. Example: timestamps [null, 10:00,
     * 09:00] skip the null, seed min with 10:00, then replace it with 09:00 because 10:00 is after
     * 09:00.
     */
    protected <T extends ElementNotificationInfo> Date getStartTimestamp(List<T> list) {
        Date min = null;
        if (list != null) {
            for (ElementNotificationInfo element : list) {
                // The first branch seeds min only from a non-null timestamp. The else-if is
                // reached with min still null only when the timestamp is null, and its null check
                // short-circuits, so min.after is never called on null.
                if (min == null && element.getTimestamp() != null) {
                    min = element.getTimestamp();
                } else if (element.getTimestamp() != null && min.after(element.getTimestamp())) {
                    min = element.getTimestamp();
                }
            }
        }
        return min;
    }

    @Required
    public void setObservationViewUtils(ObservationViewUtils observationViewUtils) {
        this.observationViewUtils = observationViewUtils;
    }
}
