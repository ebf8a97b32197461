/*
 * Notification grouping publications created by one user. Each publication is described by a
 * UserPublicationNotificationInfo, and a flag records that an aggregation number limit was
 * exceeded.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

import java.util.ArrayList;
import java.util.List;

public class UserPublicationCreatedNotification extends ObservationNotification {
	private String userId;
	/**
	 * Begins as an empty mutable list, so items can be appended at once. The setter replaces it,
	 * and may set null.
	 */
	private List<UserPublicationNotificationInfo> createdPublicationList = new ArrayList<UserPublicationNotificationInfo>();
	/**
	 * False unless set. Nothing in this class compares it with the size of the list.
	 */
	private boolean aggregationNumberLimitExceeded;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<UserPublicationNotificationInfo> getCreatedPublicationList() {
		return createdPublicationList;
	}

	public void setCreatedPublicationList(List<UserPublicationNotificationInfo> createdPublicationList) {
		this.createdPublicationList = createdPublicationList;
	}

	public boolean isAggregationNumberLimitExceeded() {
		return aggregationNumberLimitExceeded;
	}

	public void setAggregationNumberLimitExceeded(boolean aggregationNumberLimitExceeded) {
		this.aggregationNumberLimitExceeded = aggregationNumberLimitExceeded;
	}
}
