package pl.edu.sybeto.synat.logic.services.deduplication.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.synat.logic.common.model.AuditableEntity;

/**
 * Entity of duplicate
 */
@Entity
@Table(name = "DEDUP_DUPLICATE")
@SequenceGenerator(name = "generator", sequenceName = "DEDUP_DUPLICATE_SEQ")
public class DuplicateEntity extends AuditableEntity {
    
    /** serialVersionUID **/
    private static final long serialVersionUID = 7484117259426713755L;

    /** Document id **/
    @Column(name = "DOCUMENT_ID", nullable = false, unique = true, length = 128)
    private String documentId;
    
    /** Base duplicated document id **/
    @Column(name = "BASE_DUPLICATED_DOCUMENT_ID", nullable = false, length = 128)
    private String baseDuplicatedDocumentId;
    
    /** Current duplicated document id */
    @Column(name = "CURRENT_DUPLICATED_DOCUMENT_ID", nullable = false, length = 128)
    private String currentDuplicatedDocumentId;

    /** Entry note **/
    @Column(name = "NOTE")
    private String note;

    /** Duplicate entry is processed **/
    @Column(name = "PROCESSED")
    private Boolean processed = false;

    /**
     * @return the documentId
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * @param documentId the documentId to set
     */
    public void setDocumentId(String documentId) {
        // This column is unique, so each document has at most one entry. The service relies on
        // this when it checks for an existing report and when it follows chains.
        this.documentId = documentId;
    }

    /**
     * @return the baseDuplicatedDocumentId
     */
    public String getBaseDuplicatedDocumentId() {
        return baseDuplicatedDocumentId;
    }

    /**
     * @param baseDuplicatedDocumentId the baseDuplicatedDocumentId to set
     */
    public void setBaseDuplicatedDocumentId(String baseDuplicatedDocumentId) {
        // The service sets this once, to the document named in the report, and does not change it
        // afterwards, unlike the current target.
        this.baseDuplicatedDocumentId = baseDuplicatedDocumentId;
    }

    /**
     * @return the currentDuplicatedDocumentId
     */
    public String getCurrentDuplicatedDocumentId() {
        return currentDuplicatedDocumentId;
    }

    /**
     * @param currentDuplicatedDocumentId the currentDuplicatedDocumentId to set
     */
    public void setCurrentDuplicatedDocumentId(String currentDuplicatedDocumentId) {
        // This is redirected when chains are merged, so it names the end of the chain. Example: C
        // reported against B, where B already points at A, stores A here.
        this.currentDuplicatedDocumentId = currentDuplicatedDocumentId;
    }

    /**
     * Setter method for note
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Getter method for note
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * Setter method for processed
     * @param processed the processed to set
     */
    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    /**
     * Getter method for processed
     * @return the processed
     */
    public Boolean getProcessed() {
        // The field is boxed and the column is nullable, so rows loaded from the table may return
        // null here. New entities start as false.
        return processed;
    }
}
