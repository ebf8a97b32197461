/*
 * Lazily walks every id that meets the conditions by calling listRecords with the token of the
 * previous page, asking for at most limit ids per call. hasNext fetches pages until one yields an
 * id or the last page has been read. next relies on hasNext for that fetching.
 */
package pl.edu.sybeto.synat.api.services.store;

import java.util.Iterator;
import java.util.NoSuchElementException;

import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Iterator over the ids of records meeting the conditions, read from the store page by page.
 */
public class RecordIdIterator implements Iterator<RecordId> {

	private final FetchDataStore store;

	private final RecordConditions conditions;

	private final int limit;

	private Iterator<RecordId> page;

	private String nextToken;

	private boolean lastPage;

	public RecordIdIterator(FetchDataStore store, RecordConditions conditions, int limit) {
		this.store = store;
		this.conditions = conditions;
		this.limit = limit;
	}

	@Override
	public boolean hasNext() {
		// On the first call, page is null and nextToken is null, so the first page is always
		// requested. Later calls fetch again only once the current page is used up.
		while ((page == null || !page.hasNext()) && !lastPage) {
			ListingResult<RecordId> result = store.listRecords(conditions, nextToken, limit);
			page = result.getItems().iterator();
			nextToken = result.getNextToken();
			// The listing ends when the store returns no token or an empty page. An empty page
			// ends iteration even if it carries a token.
			lastPage = nextToken == null || result.getItems().isEmpty();
		}
		// page is never null here, because the loop runs at least once before lastPage can become
		// true.
		return page.hasNext();
	}

	@Override
	public RecordId next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return page.next();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
