/*
 * A serializable request naming who reports, which document is the duplicate, which one it
 * duplicates, and an optional note; the class does no checks, so any field may be null.
 */
package pl.edu.sybeto.synat.logic.model.deduplication;

/** A user's report that the duplicate document repeats the duplicated one. */
public class ReportDuplicateRequest implements java.io.Serializable {
	private String userId;
	private String duplicateDocumentId;
	private String duplicatedDocumentId;
	private String note;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDuplicateDocumentId() {
		return duplicateDocumentId;
	}

	public void setDuplicateDocumentId(String duplicateDocumentId) {
		this.duplicateDocumentId = duplicateDocumentId;
	}

	public String getDuplicatedDocumentId() {
		return duplicatedDocumentId;
	}

	public void setDuplicatedDocumentId(String duplicatedDocumentId) {
		this.duplicatedDocumentId = duplicatedDocumentId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
