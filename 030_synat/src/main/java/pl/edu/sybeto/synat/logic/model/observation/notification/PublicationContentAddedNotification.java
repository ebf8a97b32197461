/*
 * Notification for content added to one publication. It holds a single entry inline (publication
 * id, user id and timestamp) rather than a list of per-item details.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

import java.util.Date;

public class PublicationContentAddedNotification extends ObservationNotification {
	private String publicationId;
	private String userId;
	private Date timestamp;

	public String getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(String publicationId) {
		this.publicationId = publicationId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
}
