package pl.edu.sybeto.synat.services.process.index.node.store;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.services.process.index.builder.IndexDocumentBuilderHelper;
import pl.edu.sybeto.synat.services.process.index.model.YElementEntry;

/**
 * Flow node: takes a store record, or reads the record of an id (a RecordId or its text) from the store, reads its BWmeta 2.1 part into the Y model, and
 * builds the publication index document of its element with all fields of IndexDocumentBuilderHelper (the
 * record's creator, tag createdByUser, as its CREATOR). A record without an element (deleted, no BWmeta part)
 * gives no document.
 */
public class RecordToIndexDocumentProcessor extends RecordElementProcessor<FulltextIndexDocument> {

    private IndexDocumentBuilderHelper builderHelper;

    @Override
    protected FulltextIndexDocument process(YElement element, Record record) {
        YElementEntry entry = new YElementEntry(element, record);
        // Value of the record's createdByUser: tag, or null without one.
        String creator = ElementMetadata.findTag("createdByUser:", record.getTags());
        if (creator != null) {
            // The role goes on the entry before the document is built, so the builder's fields can
            // include it.
            entry.getUserRoles().add(new ResourceUserRole(creator, RoleInResource.CREATOR));
        }
        // The document is built first, then processAllFields fills it from the same entry.
        FulltextIndexDocument document = builderHelper.construct(entry);
        builderHelper.processAllFields(document, entry);
        // Without a creator tag the document gets neither field.
        if (creator != null) {
            // the portal asks for a user's resources by contributorUid, for other users' by createdByUser
            document.addField("contributorUid", creator);
            document.addField("createdByUser", creator);
        }
        return document;
    }

    public void setBuilderHelper(IndexDocumentBuilderHelper builderHelper) {
        this.builderHelper = builderHelper;
    }
}
