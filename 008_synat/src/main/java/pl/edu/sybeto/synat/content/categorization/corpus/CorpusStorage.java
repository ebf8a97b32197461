package pl.edu.sybeto.synat.content.categorization.corpus;

import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.content.categorization.model.CategorizableDocument;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;

/**
 * Keeps the training corpus: entries by id.
 */
public interface CorpusStorage {

	/**
	 * The entry is kept under its document's id.
	 */
	void storeCorpusEntry(CorpusEntry<? extends CategorizableDocument> doc);

	/**
	 * The id is the document's id the entry was stored under.
	 */
	void removeCorpusEntry(String id);

	/**
	 * @return the entry, typed on the documents the caller keeps in the corpus
	 */
	<T extends CategorizableDocument> CorpusEntry<T> loadCorpusEntry(String id);

	/**
	 * @return the ids of the entries meeting the conditions
	 */
	ListingResult<String> listCorpusEntries(CorpusQueryConditions conditions, int limit);
}
