package pl.edu.sybeto.synat.logic.services.content.extractor;

import java.io.InputStream;

/**
 * Extracts the text of a content (a document of any format).
 */
public interface ContentExtractor {

	/** The text of the content, or null when it cannot be read. */
	String extract(InputStream inputStream);
}
