package pl.edu.sybeto.synat.logic.services.observation.impl;

import java.util.Collection;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;

/**
 * Synat observation notification service with logic for managing of notifications for observed objects by users.
 *
 */
public interface ObservationNotificationService {
    
    /**
     * Generates and stores notification info for given observation criterion.
     * @param criterion observation criterion
     */
    public void generateNotifications(ObservationCriterion criterion);

    /**
     * Generates the notifications of every criterion, then removes the expired ones (run on a schedule).
     */
    public void generateAllNotifications();
    
    /**
     * Removes all notifications for which expiration date is behind a current time.
     */
    public void cleanExpiredNotifications();
    
    /**
     * Gets list of notifications for given user id.
     * @param userId user id
     * @param firstResult first result
     * @param maxResults max results
     * @return list of notifications
     */
    public List<ObservationNotification> getNotifications(String userId, int firstResult, int maxResults);
    
    /**
     * Adds notification to the system.
     * @param notification notification to add
     */
    public void addNotification(ObservationNotification notification);
    
    /**
     * Adds notifications to the system.
     * @param notifications list of notifications to add
     */
    public void addNotifications(Collection<ObservationNotification> notifications);
    
    /**
     * Removes notifications for given user and notification ids list.
     * @param userId user id
     * @param notificationIds ids of notifications to remove
     */
    public void removeNotifications(String userId, Collection<String> notificationIds);
    
    /**
     * Updates notifications for user and notifications ids list to the notes stating that they are not new.
     * @param userId user id
     * @param notificationIds ids of notifications to update
     */
    public void updateNotificationsToNotNew(String userId, Collection<String> notificationIds);
    
    /**
     * Updates all possible notifications for user to not new.
     * @param userId user id
     */
    public void updateAllNotificationsToNotNew(String userId);
    
    /**
     * Gets number of new unread notifications for given userId.
     * @param userId user id
     * @return number of new notifications
     */
    long countNewNotifications(String userId);
    
    /**
     * Removes all notifications.
     */
    public void removeAllNotifications();
}
