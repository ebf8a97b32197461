// Stand-in for the maker's document analysis library, which can't be had here: names used with bwmeta records.
package pl.edu.sybeto.coansys.models.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BWMetaConstants {

	/** The MIME types that PDF files come with. */
	public static final List<String> mimePdfListExtension = Collections.unmodifiableList(Arrays.asList(
			"application/pdf", "application/x-pdf", "application/acrobat", "applications/vnd.pdf", "text/pdf", "text/x-pdf"));

	private BWMetaConstants() {
	}
}
