/*
 * Notification on the import of one document. It holds the document id and a success flag, which
 * stays false until set.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

public class ImportPublicationNotification extends ObservationNotification {
	private String documentId;
	private boolean successful;

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
}
