package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** The form a publication was downloaded in. */
public enum PublicationContentType {
	HTML, PDF, OTHER;

	/** The form of a MIME type, for example "application/pdf" gives PDF; unknown types give OTHER. */
	public static PublicationContentType fromContentType(String contentType) {
		// A null type gives OTHER.
		if (contentType != null) {
			// Locale.ROOT keeps lowercasing independent of the default locale, for example the
			// Turkish dotless i.
			String type = contentType.toLowerCase(java.util.Locale.ROOT);
			// Checked before HTML, so a type naming both gives PDF.
			if (type.contains("pdf")) {
				return PDF;
			}
			if (type.contains("html")) {
				return HTML;
			}
		}
		return OTHER;
	}
}
