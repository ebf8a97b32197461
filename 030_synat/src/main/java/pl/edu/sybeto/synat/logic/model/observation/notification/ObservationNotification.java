/*
 * Abstract serializable base of every notification type here. It holds the notification's own id,
 * the id of the criterion it belongs to, creation and latest-change timestamps, and a flag marking
 * it as new.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

import java.util.Date;

/** A change found for one observation criterion, to be shown to its user. */
public abstract class ObservationNotification implements java.io.Serializable {
	private String id;
	private String criterionId;
	private Date creationTimestamp;
	private Date latestChangeTimestamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCriterionId() {
		return criterionId;
	}

	public void setCriterionId(String criterionId) {
		this.criterionId = criterionId;
	}

	public Date getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Date creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Date getLatestChangeTimestamp() {
		return latestChangeTimestamp;
	}

	public void setLatestChangeTimestamp(Date latestChangeTimestamp) {
		this.latestChangeTimestamp = latestChangeTimestamp;
	}

	/**
	 * Starts true, so every freshly built notification counts as new until setNew(false) is
	 * called. The accessors are named isNew and setNew, not after the field, which matters to
	 * bean-property binding.
	 */
	private boolean newNotification = true;

	public boolean isNew() {
		return newNotification;
	}

	public void setNew(boolean newNotification) {
		this.newNotification = newNotification;
	}
}
