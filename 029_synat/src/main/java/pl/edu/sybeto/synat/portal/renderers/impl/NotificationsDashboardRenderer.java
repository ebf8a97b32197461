/*
 * Builds the model of one dashboard page of a user's observation notifications. render asks the
 * notification service for one notification more than fits on a page, so that the extra one only
 * tells whether a next page exists. It turns those that fit into display items and passes the ids
 * of the new ones back to the service through updateNotificationsToNotNew. The result map holds
 * the profile, the items and the current and last page numbers.
 */
package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;
import pl.edu.sybeto.synat.logic.services.observation.impl.ObservationNotificationService;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.renderers.DashboardRenderer;
import pl.edu.sybeto.synat.portal.renderers.constants.TabConstants;
import pl.edu.sybeto.synat.portal.web.observation.NotificationItem;
import pl.edu.sybeto.synat.portal.web.observation.NotificationItemFactory;

/**
 * The main dashboard tab: a page of the user's observation notifications. The new ones among them
 * are shown as new once and then marked as seen. The count of all notifications is not known, so
 * the last page given is the next one while more notifications follow.
 */
public class NotificationsDashboardRenderer implements DashboardRenderer {

	private ObservationNotificationService observationNotificationService;

	private NotificationItemFactory notificationItemFactory;

	private int pageSize = TabConstants.DEFAULT_PAGE_ELEMENTS;

	@Override
	public Map<String, Object> render(UserProfile userProfile, int page) {
		// A page below 1 is read as the first. Example: pageSize 10 and page 3 ask for offset 20
		// and at most 11 notifications.
		List<ObservationNotification> notifications = observationNotificationService.getNotifications(userProfile.getId(),
				(Math.max(page, 1) - 1) * pageSize, pageSize + 1);
		// If all 11 come back, a page 4 exists and LAST_PAGE becomes 4; with 10 or fewer it stays
		// 3.
		boolean hasNextPage = notifications.size() > pageSize;
		List<NotificationItem> items = new ArrayList<NotificationItem>();
		List<String> newIds = new ArrayList<String>();
		for (ObservationNotification notification : notifications.subList(0, Math.min(pageSize, notifications.size()))) {
			items.add(notificationItemFactory.create(notification));
			if (notification.isNew()) {
				newIds.add(notification.getId());
			}
		}
		// The service is called only when this page held at least one new notification.
		if (!newIds.isEmpty()) {
			observationNotificationService.updateNotificationsToNotNew(userProfile.getId(), newIds);
		}
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(TabConstants.USER_PROFILE, userProfile);
		attributes.put(TabConstants.USER_NOTIFICATION, items);
		// The page is stored as passed, even when it is below 1 and was read as the first page
		// above.
		attributes.put(TabConstants.CURRENT_PAGE, page);
		attributes.put(TabConstants.LAST_PAGE, hasNextPage ? page + 1 : page);
		return attributes;
	}

	@Required
	public void setObservationNotificationService(ObservationNotificationService observationNotificationService) {
		this.observationNotificationService = observationNotificationService;
	}

	@Required
	public void setNotificationItemFactory(NotificationItemFactory notificationItemFactory) {
		this.notificationItemFactory = notificationItemFactory;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
