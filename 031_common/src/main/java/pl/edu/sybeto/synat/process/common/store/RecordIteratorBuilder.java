/*
 * Holds a store, conditions and page size, and on each build call wraps a new RecordIterator over
 * them in a CloseableIterator that forwards hasNext, next and close.
 */
package pl.edu.sybeto.synat.process.common.store;

import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.RecordIterator;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.application.commons.CloseableIterator;

/**
 * Builds iterators over the store records that match the conditions, fetched a page at a time.
 */
public class RecordIteratorBuilder {

    private final FetchDataStore store;
    private final RecordConditions conditions;
    /**
     * Number of records per fetch, passed unchanged to RecordIterator.
     */
    private final int pageSize;

    public RecordIteratorBuilder(FetchDataStore store, RecordConditions conditions, int pageSize) {
        this.store = store;
        this.conditions = conditions;
        this.pageSize = pageSize;
    }

    /**
     * Each call starts a fresh iteration from the first page; the caller owns the returned
     * iterator, and closing it closes the underlying RecordIterator.
     */
    public CloseableIterator<Record> build() {
        final RecordIterator records = new RecordIterator(store, conditions, pageSize);
        return new CloseableIterator<Record>() {

            @Override
            public boolean hasNext() {
                return records.hasNext();
            }

            @Override
            public Record next() {
                return records.next();
            }

            @Override
            public void close() {
                records.close();
            }
        };
    }

}
