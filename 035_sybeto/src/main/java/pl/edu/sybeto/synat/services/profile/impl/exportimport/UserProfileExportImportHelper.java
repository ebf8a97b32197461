package pl.edu.sybeto.synat.services.profile.impl.exportimport;

import pl.edu.sybeto.synat.services.profile.impl.exportimport.xml.XmlUserProfileExportImportAdapter;

/**
 * Finds the adapter of an export format; "xml" is the one format supported.
 */
public final class UserProfileExportImportHelper {

	public static final String XML = "xml";

	private UserProfileExportImportHelper() {
	}

	/**
	 * The adapter of the format, or null when the format is not supported.
	 */
	public static UserProfileExportImportAdapter findAdapter(String type) {
		// The match ignores case, so "XML" works too. A null type gives null, and each call makes
		// a new adapter.
		return XML.equalsIgnoreCase(type) ? new XmlUserProfileExportImportAdapter() : null;
	}
}
