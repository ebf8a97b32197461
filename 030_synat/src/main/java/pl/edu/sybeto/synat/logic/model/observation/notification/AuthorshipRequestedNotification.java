/*
 * Notification that adds only an authorship id to the common notification fields.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

public class AuthorshipRequestedNotification extends ObservationNotification {
	private Long authorshipId;

	public Long getAuthorshipId() {
		return authorshipId;
	}

	public void setAuthorshipId(Long authorshipId) {
		this.authorshipId = authorshipId;
	}
}
