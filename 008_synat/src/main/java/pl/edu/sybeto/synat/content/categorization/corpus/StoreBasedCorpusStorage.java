package pl.edu.sybeto.synat.content.categorization.corpus;

import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.content.categorization.model.CategorizableDocument;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;

/**
 * Implements CorpusStorage without keeping any data. Stores and removals have no effect, and loads
 * and listings return null.
 */
public class StoreBasedCorpusStorage implements CorpusStorage {
	
	public StoreBasedCorpusStorage() {
	}

	@Override
	public void storeCorpusEntry(CorpusEntry<? extends CategorizableDocument> doc) {
	}

	@Override
	public void removeCorpusEntry(String id) {
	}

	@Override
	public CorpusEntry<? extends CategorizableDocument> loadCorpusEntry(String id) {
		return null;
	}

	@Override
	public ListingResult<String> listCorpusEntries(CorpusQueryConditions conditions, int limit) {
		return null;
	}

	public ListingResult<String> listCorpusEntries(CorpusQueryConditions conditions, String previousToken, int limit) {
		return null;
	}

}
