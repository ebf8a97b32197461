// Stand-in for the maker's commons library, which can't be had here: the MIME type of a file
// from its name, through Tika.
package pl.edu.sybeto.commons.utils;

import java.io.File;

import org.apache.tika.Tika;

public class MimeTypeHelper {

	private static final Tika TIKA = new Tika();

	private MimeTypeHelper() {
	}

	/** The type its name gives, or null when the name tells nothing. */
	public static String resolveTypeForFile(File file) {
		if (file == null) {
			return null;
		}
		String type = TIKA.detect(file.getName());
		return "application/octet-stream".equals(type) ? null : type;
	}
}
