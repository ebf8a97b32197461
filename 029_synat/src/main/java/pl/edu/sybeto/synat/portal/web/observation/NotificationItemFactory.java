package pl.edu.sybeto.synat.portal.web.observation;

import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;

/**
 * Assume responsibility for retrieving observed object's details as {@link NotificationItem}
 * based on notification information.
 *
 */
public interface NotificationItemFactory {


    /**
     * Create {@link NotificationItem} based on notification.
     *
     * @param notification - observation notification
     * @return {@link NotificationItem} entity to be show in notification list
     */
    public NotificationItem create(ObservationNotification notification);
}
