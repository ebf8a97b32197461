/*
 * Notification grouping publications added to one journal. Each publication is described by a
 * JournalPublicationNotificationInfo, and a flag records that an aggregation number limit was
 * exceeded.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

import java.util.ArrayList;
import java.util.List;

public class JournalPublicationAddedNotification extends ObservationNotification {
	private String journalId;
	/**
	 * Begins as an empty mutable list, so items can be appended directly. The setter swaps in the
	 * given list, null included.
	 */
	private List<JournalPublicationNotificationInfo> addedPublicationList = new ArrayList<JournalPublicationNotificationInfo>();
	/**
	 * False unless set. This class never checks it against the size of the list.
	 */
	private boolean aggregationNumberLimitExceeded;

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public List<JournalPublicationNotificationInfo> getAddedPublicationList() {
		return addedPublicationList;
	}

	public void setAddedPublicationList(List<JournalPublicationNotificationInfo> addedPublicationList) {
		this.addedPublicationList = addedPublicationList;
	}

	public boolean isAggregationNumberLimitExceeded() {
		return aggregationNumberLimitExceeded;
	}

	public void setAggregationNumberLimitExceeded(boolean aggregationNumberLimitExceeded) {
		this.aggregationNumberLimitExceeded = aggregationNumberLimitExceeded;
	}
}
