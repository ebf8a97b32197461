/*
 * Stores static HTML pages as records in a StatelessStore and reads them back as StaticDocument
 * objects. Saves and deletes go through a batch builder tagged with the save or remove flow event
 * tag, while reads call the store directly. A page's record uid has the form prefix/id. Fetching
 * and removing build the uid from the two parts, and listing splits stored uids back into them
 * before fetching each page. The store must be injected through setStore before any method is
 * called.
 */
package pl.edu.sybeto.synat.container.services.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.RecordOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.container.services.StaticContentService;

public class StaticContentServiceImpl implements StaticContentService {
    
    /**
     * Event tag put on every save batch; removals use the separate remove-flow tag below.
     */
    private static final String STATIC_CONTENT_TAG = "destinationFlow:staticContentFlow";
    private static final String STATIC_CONTENT_REMOVE_TAG = "destinationFlow:staticContentRemoveFlow";
    
    private StatelessStore store;
    
    /**
     * Writes one page in a single batch. With update true the batch targets the existing record,
     * otherwise it adds a new one. The record id is the document id exactly as given, and listing
     * later splits it at a slash into prefix and id.
     */
    @Override
    public void saveDocument(StaticDocument staticDocument, boolean update) {
        RecordId recordId = new RecordId(staticDocument.getId());
        BatchBuilder batchBuilder = new DefaultBatchBuilder(store);
        batchBuilder.withEventTags(new String[]{STATIC_CONTENT_TAG});
        RecordOperationBuilder onRecord;
        if(update) {
            onRecord = batchBuilder.onRecord(recordId);
        } else {
            onRecord = batchBuilder.addRecord(recordId);
        }
        // The record is tagged as static content and with its prefix. The HTML, encoded with the
        // platform default charset, goes into the "content/html" part tagged as main content in
        // html format; the title into the "title" part.
        onRecord.addOrUpdateTextPart(PartType.SOURCE, "title", staticDocument.getTitle());
        // Nothing reaches the store until execute ends this chain, and that call also carries the
        // title part added above.
        onRecord.addTags(
                    new String[]{
                        "objectClass:staticContent",
                        "prefix:" + staticDocument.getPrefix()
                    }
                )
                .addOrUpdateBinaryPart(
                     PartType.SOURCE, 
                     "content/html",
                     IOUtils.toInputStream(staticDocument.getContent()), 
                     new String[] {"mainContent:/content/html", "format:html"})
                .execute();
    }

    /**
     * Deletes the record whose uid is prefix + "/" + id in a batch tagged for the remove flow. For
     * example, prefix "news" and id "about" give "news/about".
     */
    @Override
    public void removeDocument(String prefix, String id) {
        DefaultBatchBuilder batchBuilder = new DefaultBatchBuilder(store);
        batchBuilder.withEventTags(new String[]{STATIC_CONTENT_REMOVE_TAG});
        batchBuilder.deleteRecord(new RecordId(prefix + "/" + id))
                .execute();
    }

    /**
     * Fetches every page through listDocuments() and keeps those whose prefix equals the argument
     * exactly, so pages that are filtered out are still fetched.
     */
    @Override
    public List<StaticDocument> listDocuments(String prefix) {
        List<StaticDocument> staticDocuments = listDocuments();
        List<StaticDocument> results = new ArrayList<StaticDocument>();
        for(StaticDocument staticDocument : staticDocuments) {
            if(staticDocument.getPrefix().equals(prefix)) {
                results.add(staticDocument);
            }
        }
        return results;
    }

    /**
     * Returns null rather than an empty list when the store gives no listing.
     */
    @Override
    public List<StaticDocument> listDocuments() {
        RecordConditions conditions = new RecordConditions();
        conditions.withParts(new String[]{"content/html"});
        // Selects records that have a "content/html" part, passing Integer.MAX_VALUE as the second
        // argument.
        ListingResult<RecordId> list = store.listRecords(conditions, Integer.MAX_VALUE);
        List<StaticDocument> staticDocuments = null;
        if(list != null) {
            staticDocuments = new ArrayList<StaticDocument>();
            for(RecordId recordId : list.getItems()) {
                String uid = recordId.getUid();
                // The uid is split on every slash and only the first two segments are used.
                // "news/about" yields prefix "news" and id "about", and a third segment such as in
                // "news/about/x" is dropped.
                String prefix = uid.split("/")[0];
                String id = uid.split("/")[1];
                staticDocuments.add(fetchDocument(prefix, id));
            }
        }
        return staticDocuments;    
    }

    /**
     * Returns null when the store has no record for prefix/id. Otherwise the content comes from
     * the "content/html" part, read with the platform default charset, and an I/O failure there is
     * rethrown as GeneralBusinessException.
     */
    @Override
    public StaticDocument fetchDocument(String docPrefix, String docId) {
        Record record = store.fetchRecord(new RecordId(docPrefix + "/" + docId), new String[]{});
        StaticDocument result = null;
        if(record != null) {
            result = new StaticDocument();
            URLCodec codec = new URLCodec();
            try {
                String uid = record.getIdentifier().getUid();
                String prefix = uid.split("/")[0];
                String id = uid.split("/")[1];
                // The decoded first half becomes the prefix and the decoded second half the id; the
                // title is the "title" part (the decoded second half for a page saved without one).
                // A decoding failure is only printed, and the content is still loaded.
                result.setPrefix(codec.decode(prefix));
                // URLCodec turns escapes back into characters, so a stored segment "my%20page"
                // becomes the id "my page".
                result.setId(codec.decode(id));
                AbstractRecordPart titlePart = record.getPart("title");
                result.setTitle(titlePart != null ? ((TextRecordPart) titlePart).getTextContent() : codec.decode(id));
            } catch (DecoderException de) {
                de.printStackTrace();
            }
            Map<String, AbstractRecordPart> parts = record.getParts();
            try {
                AbstractRecordPart recordPart = parts.get("content/html");
                result.setContent(IOUtils.toString(((BinaryRecordPart)recordPart).getContentAsStream()));
            } catch (IOException e) {
                throw new GeneralBusinessException(e);
            }
        }
        return result;
    }

    public StatelessStore getStore() {
        return store;
    }

    /**
     * Injection point for the store, which every service method uses.
     */
    public void setStore(StatelessStore store) {
        this.store = store;
    }
}
