/*
 * Holds the search criteria for duplicate reports: the duplicate document, the base and current
 * duplicated documents, and the processed flag.
 */
package pl.edu.sybeto.synat.logic.model.deduplication;

import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds duplicate reports; fields left null do not restrict. */
public class DuplicatesQuery extends Query<DuplicatesQuery> {
	private String duplicateDocumentId;
	private String baseDuplicatedDocumentId;
	private String currentDuplicatedDocumentId;
	private Boolean processed;

	public String getDuplicateDocumentId() {
		return duplicateDocumentId;
	}

	/**
	 * The only setter here that returns this, so it alone can start or continue a call chain; the
	 * other setters return void.
	 */
	public DuplicatesQuery setDuplicateDocumentId(String duplicateDocumentId) {
		this.duplicateDocumentId = duplicateDocumentId;
		return this;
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

	/**
	 * A null value means no filter on processed; Boolean.FALSE is a separate filter that selects
	 * unprocessed reports.
	 */
	public Boolean getProcessed() {
		return processed;
	}

	public void setProcessed(Boolean processed) {
		this.processed = processed;
	}
}
