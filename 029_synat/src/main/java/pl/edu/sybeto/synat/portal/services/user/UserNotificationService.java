/*
 * Declares a single call that sends the user with the given localId a notification of the given
 * type, with a parameter map for it.
 */
package pl.edu.sybeto.synat.portal.services.user;

import java.util.Map;

import pl.edu.sybeto.synat.logic.model.user.notification.UserNotificationType;

/**
 * This service provide user's communication using notification.
 */
public interface UserNotificationService {

    public void notifyUser(String localId, UserNotificationType notificationType, Map<String, Object> params);
    
}
