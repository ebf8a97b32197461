package pl.edu.sybeto.synat.application.commons.mime;

import java.io.File;
import java.net.URLConnection;

/**
 * The MIME type of a file, by its name.
 */
public final class MimeTypeHelper {

	/**
	 * Returned whenever no type is found, so callers always get a non-null type.
	 */
	public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

	private MimeTypeHelper() {
	}

	/** The type the file name's extension stands for; a null file or an unknown extension gives the default. */
	public static String resolveTypeForFile(File file) {
		// The lookup uses only the name, so the file need not exist; the map returns null for an
		// unknown extension.
		String type = file == null ? null : URLConnection.getFileNameMap().getContentTypeFor(file.getName());
		return type != null ? type : DEFAULT_MIME_TYPE;
	}
}
