package pl.edu.sybeto.synat.content.categorization.corpus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.content.categorization.model.CategorizableDocument;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;

/**
 * Keeps corpus entries in memory, in one static synchronized map keyed by entry id. Every instance
 * therefore shares the same data.
 */
public class FilesystemBasedCorpusStorage implements CorpusStorage {
	protected static final Map<String, CorpusEntry<? extends CategorizableDocument>> DATA = Collections
			.synchronizedMap(new Hashtable<String, CorpusEntry<? extends CategorizableDocument>>());

	@Override
	public void storeCorpusEntry(CorpusEntry<? extends CategorizableDocument> doc) {
		String id = doc.getId();
		// An entry with an existing id replaces the earlier one. Hashtable rejects null keys and
		// values.
		DATA.put(id, doc);
	}

	@Override
	public void removeCorpusEntry(String id) {
		DATA.remove(id);
	}

	@Override
	public CorpusEntry<? extends CategorizableDocument> loadCorpusEntry(String id) {
		return DATA.get(id);
	}

	@Override
	public ListingResult<String> listCorpusEntries(CorpusQueryConditions conditions, int limit) {
		List<String> items = new ArrayList<String>();
		String nextToken = "";
		items.addAll(DATA.keySet());
		int totalCount = DATA.size();
		return new ListingResult<String>(items, "", totalCount);
	}

	public ListingResult<String> listCorpusEntries(CorpusQueryConditions conditions, String previousToken, int limit) {
		return null;
	}

}
