package pl.edu.sybeto.synat.licensing.titlegroups.constants;

/**
 * Titlegroup license constants.
 * 
 * 
 */
public interface TitlegroupLicenseConstants {

	/**
	 * Metadata cover date parameter.
	 */
	public static final String METADATA_COVER_DATE="metadata-cover-date:";
	
	/**
	 * Metadata ISSN identifier parameter.
	 */
	public static final String METADATA_IDENTIFIER_ISSN="metadata-identifier-issn:";
	/**
	 * Organizations metadata.
	 */
	public static final String ORGANIZATIONS_FILE = "organizations";
	/**
	 * Metadata for title groups.
	 */
	public static final String TITLEGRUPS_FILE = "titlegroups";
	/**
	 * Metadata for entitlements.
	 */
	public static final String ENTITLEMENTS_FILE = "entitlements";
	/**
	 * Prefix for file names.
	 */
	public static final String TITLEGROUP_LICENCING_DEFINITION_PREFIX = "titlegroup-licensing-definition-";
}
