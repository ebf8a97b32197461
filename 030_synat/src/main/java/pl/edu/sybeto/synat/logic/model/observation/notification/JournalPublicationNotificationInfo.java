/*
 * Per-item detail naming one publication by id, with the inherited timestamp.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

public class JournalPublicationNotificationInfo extends ElementNotificationInfo {
	private String publicationId;

	public String getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(String publicationId) {
		this.publicationId = publicationId;
	}
}
