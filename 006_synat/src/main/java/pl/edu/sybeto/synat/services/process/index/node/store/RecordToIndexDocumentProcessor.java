package pl.edu.sybeto.synat.services.process.index.node.store;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.services.process.index.builder.IndexDocumentBuilderHelper;
import pl.edu.sybeto.synat.services.process.index.model.YElementEntry;

/**
 * Flow node: takes a store record, or reads the record of an id (a RecordId or its text) from the store, reads its BWmeta 2.1 part into the Y model, and
 * builds the publication index document of its element (IndexDocumentBuilderHelper). A record
 * without an element (deleted, no BWmeta part) gives no document.
 */
public class RecordToIndexDocumentProcessor extends RecordElementProcessor<FulltextIndexDocument> {

    private IndexDocumentBuilderHelper builderHelper;

    @Override
    protected FulltextIndexDocument process(YElement element, Record record) {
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
        // public unless the record is tagged objectVisibility: the portal's searches filter on it
        builderHelper.processVisibility(document, record.getTags());
        return document;
    }

    public void setBuilderHelper(IndexDocumentBuilderHelper builderHelper) {
        this.builderHelper = builderHelper;
    }
}
