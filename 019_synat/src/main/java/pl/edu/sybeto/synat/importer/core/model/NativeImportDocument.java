package pl.edu.sybeto.synat.importer.core.model;

import java.util.Date;

/**
 * Document converted to the platform's form; the main metadata part names its metadata attachment.
 */
public class NativeImportDocument extends ImportDocument {

    private static final long serialVersionUID = 1L;

    private String mainMetadataPart;
    private Date conversionDate;
    private String sourceDocumentId;
    private String sourceDocumentVersion;
    /**
     * A Boolean, so null means the flag was never set.
     */
    private Boolean unmodified;

    public NativeImportDocument(String documentId, String objectClass) {
        // The type is always NATIVE.
        super(documentId, DocumentType.NATIVE, objectClass);
    }

    public String getMainMetadataPart() {
        return mainMetadataPart;
    }

    public void setMainMetadataPart(String mainMetadataPart) {
        this.mainMetadataPart = mainMetadataPart;
    }

    public Date getConversionDate() {
        return conversionDate;
    }

    public void setConversionDate(Date conversionDate) {
        this.conversionDate = conversionDate;
    }

    /**
     * @return id of the source document this one was converted from
     */
    public String getSourceDocumentId() {
        return sourceDocumentId;
    }

    /**
     * When this equals the document's own id, the record store adds the document to its source's
     * record instead of replacing that record.
     */
    public void setSourceDocumentId(String sourceDocumentId) {
        this.sourceDocumentId = sourceDocumentId;
    }

    public String getSourceDocumentVersion() {
        return sourceDocumentVersion;
    }

    public void setSourceDocumentVersion(String sourceDocumentVersion) {
        this.sourceDocumentVersion = sourceDocumentVersion;
    }

    /**
     * @return whether the document is unchanged since its import
     */
    public Boolean getUnmodified() {
        return unmodified;
    }

    public void setUnmodified(Boolean unmodified) {
        this.unmodified = unmodified;
    }

}
