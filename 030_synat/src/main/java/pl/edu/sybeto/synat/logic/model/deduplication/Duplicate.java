/*
 * A serializable record of one duplicate report: the reporting document's id, the ids of the
 * duplicated document it points to, a free-text note and a processed flag, plus a numeric id and a
 * version number.
 */
package pl.edu.sybeto.synat.logic.model.deduplication;

/** A report that one document duplicates another. */
public class Duplicate implements java.io.Serializable {
	private Long id;
	/**
	 * An Integer rather than an int, so it stays null on a new object until something assigns it.
	 */
	private Integer version;
	private String documentId;
	private String baseDuplicatedDocumentId;
	private String currentDuplicatedDocumentId;
	private String note;
	/**
	 * A Boolean, so besides true and false it can be null, meaning the flag has not been set.
	 */
	private Boolean processed;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getBaseDuplicatedDocumentId() {
		return baseDuplicatedDocumentId;
	}

	public void setBaseDuplicatedDocumentId(String baseDuplicatedDocumentId) {
		this.baseDuplicatedDocumentId = baseDuplicatedDocumentId;
	}

	public String getCurrentDuplicatedDocumentId() {
		return currentDuplicatedDocumentId;
	}

	public void setCurrentDuplicatedDocumentId(String currentDuplicatedDocumentId) {
		this.currentDuplicatedDocumentId = currentDuplicatedDocumentId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Boolean getProcessed() {
		return processed;
	}

	public void setProcessed(Boolean processed) {
		this.processed = processed;
	}
}
