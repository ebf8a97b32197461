package pl.edu.sybeto.synat.services.process.index.node.store;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;

/**
 * Flow node base: takes a store record, or reads the record of an id (a RecordId or its text) from the store, reads
 * its BWmeta 2.1 part into the Y model and hands the first element with its record to {@link #process(YElement, Record)}.
 * A record without an element (deleted, no BWmeta part) gives nothing.
 */
public abstract class RecordElementProcessor<T> implements ItemProcessor<Object, T> {

    private static final Logger log = LoggerFactory.getLogger(RecordElementProcessor.class);

    private FetchDataStore store;

    /**
     * Default name of the record part that is read; setBwmetaPart changes it.
     */
    private String bwmetaPart = "metadata/bwmeta-2.1.0";

    @Override
    public T process(Object item) throws IOException {
        // A Record is used as it is and a RecordId is fetched. Any other item is fetched by its
        // String.valueOf text.
        Record record = item instanceof Record ? (Record) item
                : store.fetchRecord(item instanceof RecordId ? (RecordId) item : new RecordId(String.valueOf(item)));
        // Returning null filters the item out of the chunk, so such records reach no writer.
        if (record == null || record.isDeleted() || record.getPart(bwmetaPart) == null) {
            log.info("Record {} has no {} part", item, bwmetaPart);
            return null;
        }
        // Only the first YElement of the part is used. A part without one gives null, and so is
        // filtered like a record without the part.
        for (YExportable exportable : new Bwmeta2_1ToYTransformer().read(content(record.getPart(bwmetaPart)))) {
            if (exportable instanceof YElement) {
                return process((YElement) exportable, record);
            }
        }
        return null;
    }

    /** What the node makes of the element of the record. */
    protected abstract T process(YElement element, Record record);

    /**
     * Any part that is not text is taken as binary and read as UTF-8.
     */
    private static String content(AbstractRecordPart part) throws IOException {
        if (part instanceof TextRecordPart) {
            return ((TextRecordPart) part).getTextContent();
        }
        InputStream stream = ((BinaryRecordPart) part).getContentAsStream();
        try {
            return IOUtils.toString(stream, "UTF-8");
        } finally {
            // The stream is closed even when reading fails.
            IOUtils.closeQuietly(stream);
        }
    }

    public void setStore(FetchDataStore store) {
        this.store = store;
    }

    public void setBwmetaPart(String bwmetaPart) {
        this.bwmetaPart = bwmetaPart;
    }
}
