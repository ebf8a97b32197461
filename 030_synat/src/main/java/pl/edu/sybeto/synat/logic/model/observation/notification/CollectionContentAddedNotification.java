/*
 * Notification grouping content items added to one collection. Each item is described by a
 * CollectionContentNotificationInfo, and a flag records that an aggregation number limit was
 * exceeded.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

import java.util.ArrayList;
import java.util.List;

public class CollectionContentAddedNotification extends ObservationNotification {
	private String collectionId;
	/**
	 * Starts as an empty mutable list, so callers can append items without a null check. The
	 * setter replaces the list outright, including with null.
	 */
	private List<CollectionContentNotificationInfo> addedContentList = new ArrayList<CollectionContentNotificationInfo>();
	/**
	 * False unless set. This class never compares it with the size of the list.
	 */
	private boolean aggregationNumberLimitExceeded;

	public String getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public List<CollectionContentNotificationInfo> getAddedContentList() {
		return addedContentList;
	}

	public void setAddedContentList(List<CollectionContentNotificationInfo> addedContentList) {
		this.addedContentList = addedContentList;
	}

	public boolean isAggregationNumberLimitExceeded() {
		return aggregationNumberLimitExceeded;
	}

	public void setAggregationNumberLimitExceeded(boolean aggregationNumberLimitExceeded) {
		this.aggregationNumberLimitExceeded = aggregationNumberLimitExceeded;
	}
}
