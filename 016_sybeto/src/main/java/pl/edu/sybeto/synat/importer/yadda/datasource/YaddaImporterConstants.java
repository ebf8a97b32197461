/*
 * Shared keys and values for the YADDA importer: ProcessContext parameter names, the source format
 * label, catalog part type names and problem codes reported during import.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

public interface YaddaImporterConstants {

    static final String CTX_KEY_DATE_FROM = "dateFrom";

    static final String CTX_KEY_DATE_TO = "dateTo";

    static final String CTX_KEY_TAGS = "tags";

    static final String CTX_KEY_PART_TYPES = "partTypes";
    
    static final String CTX_KEY_RECORD_LIMIT = "limitImportedElements";

    static final String SOURCE_FORMAT = "yadda-catalog-object";

    /**
     * Prepended to a catalog part type to form an attachment id, for example catalog/BWMETA1.
     */
    static final String PART_PREFIX_CATALOG = "catalog/";

    static final String PART_TYPE_BWMETA1 = "BWMETA1";

    static final String PART_TYPE_BWMETA2 = "BWMETA2";

    static final String[] DEFAULT_TYPES = { PART_TYPE_BWMETA1, PART_TYPE_BWMETA2 };
    
    /**
     * Also the placeholder name that YaddaDatasourceProvider fills in its data source
     * configuration.
     */
    static final String CTX_KEY_DESCRIPTOR_LOCATION = "descriptorLocation";
    
    static final String CTX_DOWNLOAD_REMOTE_ATTACHMENTS = "downloadRemoteAttachments";
    
    static final String PROBLEM_ERROR_FETCHING_REMOTE_ATTACHMENTS = "error.fetching.remote.attachments";

    static final String PROBLEM_ERROR_FETCHING_ARCHIVE_ATTACHMENTS = "error.fetching.archive.attachments";
    
    static final String PROBLEM_ERROR_ELEMENTS_TRANSFORMATION = "error.document.elements.transformation";
}
