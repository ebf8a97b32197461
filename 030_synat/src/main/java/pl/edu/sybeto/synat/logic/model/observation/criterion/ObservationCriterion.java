/*
 * Abstract serializable base for an observation criterion. It holds its own id, the user id, the
 * observed object id, creation and last-fetch timestamps, and an object type. The subclass fixes
 * the object type when it constructs the criterion.
 */
package pl.edu.sybeto.synat.logic.model.observation.criterion;

import java.util.Date;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;

/** A user's wish to be told of changes of one observed object. */
public abstract class ObservationCriterion implements java.io.Serializable {
	private String id;
	private String userId;
	private String objectId;
	private Date creationTimestamp;
	private Date lastFetchTimestamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public Date getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Date creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Date getLastFetchTimestamp() {
		return lastFetchTimestamp;
	}

	public void setLastFetchTimestamp(Date lastFetchTimestamp) {
		this.lastFetchTimestamp = lastFetchTimestamp;
	}

	/**
	 * Final and set only through the protected constructor, so the object type cannot change after
	 * creation. Every other field stays mutable through its setter.
	 */
	private final ObservationObjectType objectType;

	protected ObservationCriterion(ObservationObjectType objectType) {
		this.objectType = objectType;
	}

	public ObservationObjectType getObjectType() {
		return objectType;
	}
}
