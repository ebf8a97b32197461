/*
 * Notification holding the id of an authorship and the AuthorshipStatus it was processed into.
 * These sit on top of the common notification fields.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;

public class AuthorshipProcessedNotification extends ObservationNotification {
	/**
	 * Id of the authorship this notification refers to.
	 */
	private Long authorshipId;

	/** What the authorship was processed into (accepted, refused, ...). */
	private AuthorshipStatus status;

	public Long getAuthorshipId() {
		return authorshipId;
	}

	public void setAuthorshipId(Long authorshipId) {
		this.authorshipId = authorshipId;
	}

	public AuthorshipStatus getStatus() {
		return status;
	}

	public void setStatus(AuthorshipStatus status) {
		this.status = status;
	}
}
