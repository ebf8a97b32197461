package pl.edu.sybeto.synat.logic.services.mail.notifications;

import java.util.List;

/**
 * The notification types that the owners of email addresses have blocked.
 */
public interface EmailNotificationsBlackList {

    /**
     * Returns true unless this type has been blocked for the address.
     */
    boolean isNotificationAllowedForEmail(NotificationType type, String email);

    void disallowNotificationForEmail(NotificationType type, String email);

    void allowNotificationForEmail(NotificationType type, String email);

    List<NotificationType> getDisallowedNotificationTypesForEmail(String email);

    /**
     * Clears every blocked type for the address in one call.
     */
    void allowAllNotificationsTypesForEmail(String email);
}
