package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.mongo.feeders;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PreDestroy;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.application.commons.CloseableIterator;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.RecursiveFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.mongo.state.MongoState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.process.common.store.RecordIteratorBuilder;

/**
 * This class is responsible for providing DataResponse objects basing on {@link State} object. The underlying mechanics depends on currently processed content of
 * state and it is the following:<br/>
 * <ul>
 * <li>First element's id and document for iteration is being taken from recordIterator.
 * <li>Iteration order is defined by supplied record iterator builder.
 * <li>Fetched mongo document is saved to State for the time of being processed by {@link CurrentElementMongoFeeder}. Within this period, document is available via
 * {@link MongoState#getCurrentDocument()}.
 * <li>If state contains any entries ready to be processed (either in packageEntries or packageElementEntries), they are returned instead of any document's
 * entries.
 * </ul>
 * <b>Important</b><br/>
 * It is possible that returned document may not have any relevant attachments for this processor. So it may be useful to iterate first for valid document in
 * recordIterator and then feed data via delegate.
 *
 * @param <T> object implementing {@link MongoState} interface. Data for processing is taken from State object
 * @see CurrentElementMongoFeeder
 * @see MongoState
 */
public class NextElementMongoFeeder<T extends MongoState>implements RecursiveFeeder<DataResponse> {

    private CloseableIterator<Record> recordIterator;

    private final T state;

    private Feeder<DataResponse> delegate;

    private final DocumentFactory documentFactory;

    /**
     * The record iterator is built eagerly here and held until cleanUp. The asserts are checked
     * only when assertions are enabled.
     */
    public NextElementMongoFeeder(T state, RecordIteratorBuilder recordIteratorBuilder, DocumentFactory documentFactory) {
        assert state != null;
        assert recordIteratorBuilder != null;
        this.state = state;
        this.recordIterator = recordIteratorBuilder.build();
        this.documentFactory = documentFactory;
    }

    /**
     * Sources are drained in a fixed order. First come documents from the record iterator, then
     * pending package element entries, then package entries. Null means all three are exhausted.
     */
    @Override
    public DataResponse feed() {
        Optional<Record> record = getRecord();
        // Records that fail validation are skipped in this loop, so one call may consume many
        // records.
        while (record.isPresent()) {
            Optional<NativeDocument> document = record.map(documentFactory::getDocument);

            // validate document
            Optional<NativeDocument> validDocument = document.filter(this::validate);

            // return next document if has not been validated
            if (!validDocument.isPresent()) {
                record = getRecord();
                continue;
            }

            NativeDocument nativeDocument = validDocument.get();
            // The current document is visible to the delegate only during this call. The finally
            // block clears it even if the delegate throws, so no stale document survives into a
            // later call.
            state.setCurrentDocument(nativeDocument);
            try {
                return delegate.feed();
            } finally {
                state.setCurrentDocument(null);
            }
        }

        // return pending package element entries
        Map<String, DataResponse> packageElementEntries = state.getPackageElementEntries();
        if (!packageElementEntries.isEmpty()) {
            // One entry is removed per call; which key comes first depends on the map's iteration
            // order.
            String key = packageElementEntries.keySet().iterator().next();
            return packageElementEntries.remove(key);
        }

        // if there is no more entries in current package - go to next
        Map<String, DataResponse> packageEntries = state.getPackageEntries();
        // The check and the remove happen under the map's own lock, so threads sharing this map
        // cannot take the same entry.
        synchronized (packageEntries) {
            if (!packageEntries.isEmpty()) {
                String key = packageEntries.keySet().iterator().next();
                return packageEntries.remove(key);
            }
            return null;
        }
    }

    /**
     * Synchronized so the hasNext/next pair is atomic when several threads share this feeder.
     * Without a delegate no record is consumed, and feed goes straight to the pending entries.
     */
    private synchronized Optional<Record> getRecord() {
        if (recordIterator.hasNext() && delegate != null) {
            return Optional.of(recordIterator.next());
        }

        return Optional.empty();
    }

    @Override
    public void setDelegate(Feeder<DataResponse> delegate) {
        this.delegate = delegate;
    }

    public boolean validate(NativeDocument document) {
        if (document == null) {
            return false;
        }

        String objectClass = document.getTagValue("objectClass");

        if (!"bwmeta-object".equals(objectClass)) {
            return false;
        }

        Attachment<?> sourceAttachment = document.getAttachments().get("source");

        return sourceAttachment != null;
    }

    /**
     * Closes the record iterator when the bean is destroyed.
     */
    @PreDestroy
    public void cleanUp() throws IOException {
        recordIterator.close();
    }
}
