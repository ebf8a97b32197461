package pl.edu.sybeto.synat.importer.core;

/**
 * Constants for importer
 * 
 */
public interface ImporterConstants {
    
    /** main record tag name */
    public static final String TAG_MAIN_RECORD = "main";
    
    /**
     * Property determines whether remote attachments should be downloaded.
     */
    public static final String CTX_DOWNLOAD_REMOTE_ATTACHMENTS = "downloadRemoteAttachments";

    /**
     * Problem which occurs when errors reading attachments appear.
     */
    public static final String PROBLEM_ERROR_READ_ATTACHMENTS = "error.reading.attachments";
    
    /**
     * DocumentAttachment part document type used in import process. The document attachments marked with that type are those that fill "storage" area, therefore are used only for 
     * storing objects. They are not used for metadata indexing etc. 
     * 
     */
    public static final String DOCUMENT_TYPE_STORE_OBJECT = "storeObject";
    
    /**
     * Default property used inside {@link DocumentAttachment} to indicate path in metadata
     */
    public static final String PROPERTY_ATTACHMENT_PATH_IN_METADATA = "attachmentPathInMetadata";
    
    /**
     * Default property used inside {@link DocumentAttachment} to indicate the remote source URL
     */
    public static final String PROPERTY_REMOTE_SOURCE_URL = "remoteSourceUrl";
    
    /**
     * Default property used inside {@link DocumentAttachment} to indicate the parent resource which contains the attachment. It is used to remember reference to other
     * document which may be ingested (e.g. package, dataset/object pair)
     */
    public static final String PROPERTY_PARENT_ATTACHMENT = "parentAttachment";
    
    /**
     * Problem which occurs when attachment containing metadata cannot be read
     */
    public static final String PROBLEM_ERROR_READ_BWMETA = "error.reading.bwmeta";

    /**
     * Property used for defining preferred source path - method used by metadata transformer which document should be source for metadata fetching
     */
    public static final String PREFERRED_SOURCE_PATH = "preferredSourcePath";
}
