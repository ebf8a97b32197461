package pl.edu.sybeto.synat.services.process.index.node.store;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.services.process.index.builder.IndexDocumentBuilderHelper;
import pl.edu.sybeto.synat.services.process.index.model.YElementEntry;

/**
 * Flow node: takes a store record, or reads the record of an id (a RecordId or its text) from the store, reads its BWmeta 2.1 part into the Y model, and
 * builds the publication index document of its element (IndexDocumentBuilderHelper). A record
 * without an element (deleted, no BWmeta part) gives no document.
 */
public class RecordToIndexDocumentProcessor implements ItemProcessor<Object, FulltextIndexDocument> {

    private static final Logger log = LoggerFactory.getLogger(RecordToIndexDocumentProcessor.class);

    private FetchDataStore store;

    private IndexDocumentBuilderHelper builderHelper;

    private String bwmetaPart = "metadata/bwmeta-2.1.0";

    @Override
    public FulltextIndexDocument process(Object item) throws IOException {
        Record record = item instanceof Record ? (Record) item
                : store.fetchRecord(item instanceof RecordId ? (RecordId) item : new RecordId(String.valueOf(item)));
        if (record == null || record.isDeleted() || record.getPart(bwmetaPart) == null) {
            log.info("Record {} has no {} part to index", item, bwmetaPart);
            return null;
        }
        List<YExportable> read = new Bwmeta2_1ToYTransformer().read(content(record.getPart(bwmetaPart)));
        for (YExportable exportable : read) {
            if (exportable instanceof YElement) {
                YElement element = (YElement) exportable;
                YElementEntry entry = new YElementEntry(element, record);
                FulltextIndexDocument document = builderHelper.construct(entry);
                builderHelper.processNames(document, element);
                builderHelper.processKeywords(document, element);
                builderHelper.processDescriptions(document, element);
                builderHelper.processContributors(document, entry);
                builderHelper.processIdentifiers(document, element);
                builderHelper.processLanguages(document, element);
                builderHelper.processStructures(document, element);
                builderHelper.processCreationTimestamp(document, record.getTags());
                return document;
            }
        }
        return null;
    }

    private static String content(AbstractRecordPart part) throws IOException {
        if (part instanceof TextRecordPart) {
            return ((TextRecordPart) part).getTextContent();
        }
        InputStream stream = ((BinaryRecordPart) part).getContentAsStream();
        try {
            return IOUtils.toString(stream, "UTF-8");
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    public void setStore(FetchDataStore store) {
        this.store = store;
    }

    public void setBuilderHelper(IndexDocumentBuilderHelper builderHelper) {
        this.builderHelper = builderHelper;
    }

    public void setBwmetaPart(String bwmetaPart) {
        this.bwmetaPart = bwmetaPart;
    }
}
