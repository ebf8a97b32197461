package eu.quavaza.common;

/**
 * Shortens identifiers written as URNs.
 */
public final class IdentifierTypeShortener {

	private IdentifierTypeShortener() {
	}

	/**
	 * Cuts the URN part off an identifier: "urn:quavaza:doc:123" gives "123".
	 */
	public static String cutUrnBeginning(String id) {
		// Only ids that start with "urn:" are cut. Null and other ids come back unchanged.
		return id != null && id.startsWith("urn:") ? id.substring(id.lastIndexOf(':') + 1) : id;
	}
}
