package pl.edu.sybeto.synat.content.categorization;

import pl.edu.sybeto.synat.content.categorization.model.CategorizableDocument;
import pl.edu.sybeto.synat.content.categorization.model.CategorizationResult;

/**
 * Assigns a category to a document.
 *
 * @param <T> type of the documents
 */
public interface BaseCategorizationModule<T extends CategorizableDocument> {

	/**
	 * The result holds the language the document was taken to be in and the category, null when
	 * none is found.
	 */
	CategorizationResult categorize(T document);
}
