package pl.edu.sybeto.synat.importer.core.model;

/**
 * Document converted to the platform's form; the main metadata part names its metadata attachment.
 */
public class NativeImportDocument extends ImportDocument {

    private static final long serialVersionUID = 1L;

    private String mainMetadataPart;

    public NativeImportDocument(String documentId, String objectClass) {
        super(documentId, DocumentType.NATIVE, objectClass);
    }

    public String getMainMetadataPart() {
        return mainMetadataPart;
    }

    public void setMainMetadataPart(String mainMetadataPart) {
        this.mainMetadataPart = mainMetadataPart;
    }

}
