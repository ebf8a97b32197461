package pl.edu.sybeto.synat.application.commons.content;

import java.io.File;

import org.apache.tika.Tika;

import pl.edu.sybeto.synat.application.commons.mime.MimeTypeHelper;

/**
 * The MIME type of a file by its name, from Tika's registry of types (wider than the JDK's table).
 */
public final class ExtendedMimeTypeHelper {

	private static final Tika TIKA = new Tika();

	private ExtendedMimeTypeHelper() {
	}

	/** A null file gives the default type; an unknown name gives application/octet-stream. */
	public static String resolveTypeForFile(File file) {
		// Detection uses the name alone, so the file is never opened and need not exist.
		return file == null ? MimeTypeHelper.DEFAULT_MIME_TYPE : TIKA.detect(file.getName());
	}
}
