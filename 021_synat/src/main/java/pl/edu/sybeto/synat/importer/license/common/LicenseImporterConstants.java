/*
 * Shared string constants of the license importer: parameter names, a format label, a URI prefix,
 * an object name and a tag prefix.
 */
package pl.edu.sybeto.synat.importer.license.common;

/**
 * Common constants for other libraries and modules in the license importer family.
 * 
 * 
 *
 */
public interface LicenseImporterConstants {

    public static final String PARAM_SOURCE_FILE_PATH = "sourceDirectory";
    
    public static final String PARAM_TEMP_DIRECTORY = "tempDirectory";
    
    public static final String SOURCE_FORMAT = "license-object";
    
    public static final String PACK_URI_PREFIX = "license.pack:";
    
    public static final String NATIVE_OBJECT_NAME = "titlegroup-licensing";
    
    /**
     * A store record qualifies when any of its tags merely contains this text.
     */
    public static final String TITLEGROUP_LICENCING_DEFINITION_PREFIX = "titlegroup-licensing-definition-";
    
    
}
