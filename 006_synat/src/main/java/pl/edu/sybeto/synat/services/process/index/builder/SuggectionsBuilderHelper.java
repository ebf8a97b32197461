/*
 * Adds text to a document's "suggestions" field.
 */
package pl.edu.sybeto.synat.services.process.index.builder;

import org.apache.commons.lang3.StringUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;

/**
 * Fills the "suggestions" field, the source of the search box suggestions.
 */
public final class SuggectionsBuilderHelper {

	public static final String SUGGESTIONS_FIELD = "suggestions";

	private SuggectionsBuilderHelper() {
	}

	public static void saveToSuggectionsField(FulltextIndexDocument indexDocument, String text) {
		// Null, empty and whitespace-only text add nothing; other text is added trimmed, so " foo
		// " is stored as "foo".
		if (StringUtils.isNotBlank(text)) {
			indexDocument.addField(SUGGESTIONS_FIELD, text.trim());
		}
	}
}
