package pl.edu.sybeto.synat.content.categorization;

import java.util.List;

import pl.edu.sybeto.synat.content.categorization.model.CategorizableDocument;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;

/**
 * A categorization module that learns from a corpus of documents with known categories.
 *
 * @param <T> type of the documents
 */
public interface CategorizationModule<T extends CategorizableDocument> extends BaseCategorizationModule<T> {

	/**
	 * Each entry pairs a document with its known category.
	 */
	void trainModule(List<CorpusEntry<T>> documents);
}
