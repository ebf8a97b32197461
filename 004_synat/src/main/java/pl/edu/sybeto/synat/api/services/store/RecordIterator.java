package pl.edu.sybeto.synat.api.services.store;

import java.util.Iterator;
import java.util.NoSuchElementException;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;

/**
 * Iterator over the records meeting the conditions; ids are listed page by page and each record is
 * fetched when reached. Records removed in the meantime are skipped.
 */
public class RecordIterator implements Iterator<Record>, AutoCloseable {

	private final FetchDataStore store;

	private final RecordIdIterator ids;

	/**
	 * Record fetched ahead by hasNext and handed out by next.
	 */
	private Record next;

	public RecordIterator(FetchDataStore store, RecordConditions conditions, int limit) {
		this.store = store;
		this.ids = new RecordIdIterator(store, conditions, limit);
	}

	@Override
	public boolean hasNext() {
		// A null fetch means the record is gone since it was listed, so the next id is tried.
		while (next == null && ids.hasNext()) {
			next = store.fetchRecord(ids.next());
		}
		return next != null;
	}

	@Override
	public Record next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		Record result = next;
		// Cleared so that the following hasNext fetches again.
		next = null;
		return result;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void close() {
		// Drops only the prefetched record; this iterator holds no closable store resource.
		next = null;
	}
}
