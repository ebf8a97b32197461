package pl.edu.sybeto.synat.importer.speech.to.text.common;

/**
 * Interface of common constants for speech-to-text importer
 *
 */
public interface SpeechToTextImporterConstants {

    /**
     * Parameter for path of parent directory containing source directories
     */
    public static final String PARAM_SOURCE_FILE_PATH = "sourceDirectory";


    /**
     * Identifier of native format model (internal format model used for
     * processing)
     */
    public static final String SOURCE_FORMAT = "speech-to-text-object";
    /**
     * Identifier of native format model (internal format model used for
     * processing)
     */
    public static final String SOURCE_TEXT_FORMAT = "speech-to-text-text";

    /**
     * URI scheme used for attachments for specific processing
     */
    public static final String PACK_URI_PREFIX = "speech-to-text.pack:";

    /**
     * Name of native object stored in exchance
     */
    public static final String NATIVE_OBJECT_NAME = "speech-to-text";

    /**
     * prefix for identifier of object in remote repository
     */
    public static final String ID_PREFIX = "speech-to-text";

    /**
     * mimetype of imported objects
     */
    public static final String MIME_TYPE = "application/octet-stream";

    /**
     * mimetype of metadatas of imported objects
     */
    public static final String XML_TYPE = "application/xml";
    
    /**
     * mimetype of metadatas of imported objects
     */
    public static final String TEXT_TYPE = "application/txt";

    /**
     * Configuration property for licencing policy to be used
     */
    public static final String PROPERTY_LICENSING_POLICY = "licensingPolicy";
}
