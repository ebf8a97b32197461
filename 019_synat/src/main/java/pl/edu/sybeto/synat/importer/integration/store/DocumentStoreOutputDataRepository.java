/*
 * Stores importer documents as records in a stateless record store and rebuilds them by parsing
 * the record tags. Writes build a batch through a store client, add record and part operations,
 * then execute it. Conversion progress lives in the converted tag: storing a native document sets
 * it on its source, the requestConversion methods remove it, and the remaining queries list only
 * sources without it. Listings page through record ids, then fetch each record in full and return
 * an iterator over an in-memory list.
 */
package pl.edu.sybeto.synat.importer.integration.store;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.RecordOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DictionaryCriterion;
import pl.edu.sybeto.synat.importer.core.model.DictionaryEntry;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.ImportDocument;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.importer.core.model.utils.DocumentAttachmentUtils;

/**
 * Keeps imported documents in the record store, one record a document (the record id is the
 * document id), one part an attachment. Record tags: "documentType:", "objectClass:", "import:" (the
 * process that stored it), the source identifiers of a source document and "mainMetadata:" and
 * "sourceObjectId:" of a native one; a source document converted to a native one is tagged
 * "converted" (a native document stored under its source's id is added to the source's record). Part tags: "mime:" and the attachment's properties as "key:value".
 */
public class DocumentStoreOutputDataRepository implements DataRepository {

    static final String TAG_TYPE = "documentType:";
    static final String TAG_CLASS = "objectClass:";
    static final String TAG_IMPORT = "import:";
    static final String TAG_DEFINITION = "definitionId:";
    static final String TAG_CONVERTED = "converted";
    /**
     * Most ids requested per listRecords call while paging in ids.
     */
    private static final int PAGE = 100;

    private StatelessStore store;

    public void setStore(StatelessStore store) {
        this.store = store;
    }

    /**
     * Each call makes a fresh batch, so no operations carry over between writes.
     */
    private BatchBuilder batch() {
        return new DefaultStoreClient(store).createBatchBuilder();
    }

    /**
     * Builds the record tags. Type, class and import tags are always present, while the subclass,
     * main metadata and source id tags appear only when set. For example, a source with identifier
     * doi=x imported by process p gets documentType:PRIMARY_SOURCE, objectClass:…, import:p and
     * doi:x.
     */
    private RecordOperationBuilder addRecord(BatchBuilder batch, String importId, ImportDocument document) {
        List<String> tags = new ArrayList<String>();
        tags.add(TAG_TYPE + document.getType());
        tags.add(TAG_CLASS + document.getObjectClass());
        if (document.getObjectSubclass() != null) {
            tags.add("objectSubclass:" + document.getObjectSubclass());
        }
        tags.add(TAG_IMPORT + importId);
        if (document instanceof SourceImportDocument) {
            for (Map.Entry<String, String> e : ((SourceImportDocument) document).getSourceIdentifiers().entrySet()) {
                tags.add(e.getKey() + ":" + e.getValue());
            }
        } else if (document instanceof NativeImportDocument) {
            NativeImportDocument nativeDocument = (NativeImportDocument) document;
            if (nativeDocument.getMainMetadataPart() != null) {
                tags.add("mainMetadata:" + nativeDocument.getMainMetadataPart());
            }
            if (nativeDocument.getSourceDocumentId() != null) {
                tags.add("sourceObjectId:" + nativeDocument.getSourceDocumentId());
            }
        }
        // The record id is the document id, so storing another document with the same id targets
        // the same record.
        RecordId id = new RecordId(document.getId());
        // a native document under its source's id keeps the source's tags (and parts)
        boolean ofItsSource = document instanceof NativeImportDocument
                && document.getId().equals(((NativeImportDocument) document).getSourceDocumentId());
        // For example, a native document with id d1 and source d1 takes the update path; id n1
        // with source d1 takes the replace path.
        return (ofItsSource ? batch.addOrUpdateRecord(id) : batch.addOrReplaceRecord(id)).addTags(tags.toArray(new String[tags.size()]));
    }

    /**
     * Every attachment is written as a SOURCE part at its own path. Its MIME type and each string
     * property become part tags.
     */
    private static void addPart(RecordOperationBuilder record, DocumentAttachment attachment) {
        List<String> tags = new ArrayList<String>();
        if (attachment.getMimeType() != null) {
            tags.add("mime:" + attachment.getMimeType());
        }
        for (String key : attachment.getProperties().stringPropertyNames()) {
            tags.add(key + ":" + attachment.getProperties().getProperty(key));
        }
        // The attachment bytes are read from memory through a ByteArrayInputStream.
        record.addOrUpdateBinaryPart(PartType.SOURCE, attachment.getPath(), new ByteArrayInputStream(attachment.getData()),
                tags.toArray(new String[tags.size()]));
    }

    /**
     * The record operation and all its parts go into one batch, executed once at the end.
     */
    private void store(String importId, ImportDocument document, Iterable<DocumentAttachment> attachments) {
        BatchBuilder batch = batch();
        RecordOperationBuilder record = addRecord(batch, importId, document);
        for (DocumentAttachment attachment : attachments) {
            addPart(record, attachment);
        }
        // Nothing reaches the store until execute runs.
        batch.execute();
    }

    /**
     * Adds or updates one part on an existing record id without touching the record's tags.
     */
    private void storeAttachment(String documentId, DocumentAttachment attachment) {
        BatchBuilder batch = batch();
        addPart(batch.onRecord(new RecordId(documentId)), attachment);
        batch.execute();
    }

    @Override
    public void storeSourceDocument(String importId, SourceImportDocument document) {
        store(importId, document, Collections.<DocumentAttachment> emptyList());
    }

    @Override
    public void storeSourceDocumentWithAttachments(String importId, DocumentWithAttachments document) {
        store(importId, document.getDocument(), document.getAttachments());
    }

    @Override
    public void storeSourceDocumentAttachment(String documentId, DocumentAttachment attachment) {
        storeAttachment(documentId, attachment);
    }

    @Override
    public void storeNativeDocument(String importId, NativeImportDocument document) {
        // Storing and marking the source run as two separate batches. If the second fails, the
        // native record is kept while the source stays unmarked.
        store(importId, document, Collections.<DocumentAttachment> emptyList());
        if (document.getSourceDocumentId() != null) {
            setConverted(Collections.singletonList(document.getSourceDocumentId()), true);
        }
    }

    @Override
    public void storeNativeDocumentAttachment(String documentId, DocumentAttachment attachment) {
        storeAttachment(documentId, attachment);
    }

    /**
     * The store keeps no dictionaries; those belong to database sources.
     */
    @Override
    public List<DictionaryEntry> queryDictionary(String dictionary, DictionaryCriterion... matchingCriteria) {
        // Always throws for every dictionary name and criteria.
        throw new UnsupportedOperationException("The record store holds no dictionary " + dictionary);
    }

    @Override
    public void requestConversionForImport(String importId) {
        // Removing the converted tag from every primary source of the import makes them show up
        // again in queryRemainingPrimarySourceDocuments.
        setConverted(ids(sources(TAG_IMPORT + importId)), false);
    }

    @Override
    public void requestConversionForDatasourceDefinition(String datasourceId) {
        // Matches primary sources tagged definitionId: plus the given id.
        setConverted(ids(sources(TAG_DEFINITION + datasourceId)), false);
    }

    @Override
    public void requestConversionForDocument(String documentId) {
        setConverted(Collections.singletonList(documentId), false);
    }

    /**
     * true adds the converted tag to each id and false removes it, all in one batch.
     */
    private void setConverted(List<String> documentIds, boolean converted) {
        if (documentIds.isEmpty()) {
            // An empty list returns early, so no empty batch is executed.
            return;
        }
        BatchBuilder batch = batch();
        for (String id : documentIds) {
            if (converted) {
                batch.onRecord(new RecordId(id)).addTags(TAG_CONVERTED);
            } else {
                batch.onRecord(new RecordId(id)).removeTags(TAG_CONVERTED);
            }
        }
        batch.execute();
    }

    private RecordConditions sources(String tag) {
        // Requires both the PRIMARY_SOURCE type tag and the given tag, so native records never
        // match.
        return new RecordConditions().withTags(TAG_TYPE + DocumentType.PRIMARY_SOURCE, tag);
    }

    /**
     * Follows the continuation token until the store returns none. For example, 250 matches take
     * three calls if each returns up to 100 ids.
     */
    private List<String> ids(RecordConditions conditions) {
        List<String> ids = new ArrayList<String>();
        String token = null;
        do {
            ListingResult<RecordId> page = store.listRecords(conditions, token, PAGE);
            for (RecordId id : page.getItems()) {
                ids.add(id.getUid());
            }
            token = page.getNextToken();
        } while (token != null);
        return ids;
    }

    private Iterator<SourceImportDocument> sourceDocuments(RecordConditions conditions) {
        List<SourceImportDocument> documents = new ArrayList<SourceImportDocument>();
        for (String id : ids(conditions)) {
            documents.add((SourceImportDocument) fetchDocument(id));
        }
        return documents.iterator();
    }

    @Override
    public Iterator<SourceImportDocument> queryRemainingPrimarySourceDocuments(String importId) {
        return sourceDocuments(sources(TAG_IMPORT + importId).withoutTags(TAG_CONVERTED));
    }

    @Override
    public Iterator<SourceImportDocument> queryAllPrimarySourceDocuments(String importId) {
        return sourceDocuments(sources(TAG_IMPORT + importId));
    }

    @Override
    public Iterator<SourceImportDocument> queryRemainingPrimarySourceDocumentsForDatasource(String datasourceId) {
        return sourceDocuments(sources(TAG_DEFINITION + datasourceId).withoutTags(TAG_CONVERTED));
    }

    @Override
    public Iterator<SourceImportDocument> queryAllPrimarySourceDocumentsForDatasource(String datasourceId) {
        return sourceDocuments(sources(TAG_DEFINITION + datasourceId));
    }

    /**
     * Collects every id of each requested type, type by type, before slicing a page out of the
     * combined list.
     */
    @Override
    public Iterator<ImportDocument> queryDocuments(DocumentType[] types, int startFrom, int limit) {
        List<String> ids = new ArrayList<String>();
        for (DocumentType type : types) {
            ids.addAll(ids(new RecordConditions().withTags(TAG_TYPE + type)));
        }
        List<ImportDocument> documents = new ArrayList<ImportDocument>();
        // Bounds are clamped to the list size. With 250 ids, startFrom 240 and limit 20 give ids
        // 240–249, and startFrom 300 gives none. startFrom + limit must fit in an int, because an
        // overflowed negative end makes subList throw.
        for (String id : ids.subList(Math.min(startFrom, ids.size()), Math.min(startFrom + limit, ids.size()))) {
            documents.add(fetchDocument(id));
        }
        return documents.iterator();
    }

    @Override
    public ImportDocument fetchDocument(String documentId) {
        Record record = store.fetchRecord(new RecordId(documentId));
        // A missing record gives null rather than an exception.
        return record == null ? null : toDocument(record);
    }

    /**
     * Rebuilds a document from tags only; parts are ignored. NATIVE gives a native document, and
     * any other or missing type gives a primary source.
     */
    private static ImportDocument toDocument(Record record) {
        String id = record.getIdentifier().getUid();
        String type = null;
        String objectClass = null;
        String objectSubclass = null;
        List<String[]> others = new ArrayList<String[]>();
        for (String tag : record.getTags()) {
            // A limit of 2 keeps everything after the first colon as the value, so
            // "objectClass:a:b" gives the value "a:b".
            String[] keyValue = tag.split(":", 2);
            if (tag.startsWith(TAG_TYPE)) {
                // a source converted under its own id is tagged both, and stays a source
                type = DocumentType.PRIMARY_SOURCE.name().equals(type) ? type : keyValue[1];
            } else if (tag.startsWith(TAG_CLASS)) {
                objectClass = keyValue[1];
            } else if (tag.startsWith("objectSubclass:")) {
                objectSubclass = keyValue[1];
            } else if (keyValue.length == 2 && !tag.startsWith(TAG_IMPORT)) {
                others.add(keyValue);
            }
        }
        if (DocumentType.NATIVE.name().equals(type)) {
            NativeImportDocument document = new NativeImportDocument(id, objectClass);
            document.setObjectSubclass(objectSubclass);
            for (String[] tag : others) {
                if ("mainMetadata".equals(tag[0])) {
                    document.setMainMetadataPart(tag[1]);
                } else if ("sourceObjectId".equals(tag[0])) {
                    document.setSourceDocumentId(tag[1]);
                }
            }
            return document;
        }
        SourceImportDocument document = new SourceImportDocument(id, DocumentType.PRIMARY_SOURCE, objectClass);
        document.setObjectSubclass(objectSubclass);
        // On a source record that a native document was merged into, that document's mainMetadata
        // and sourceObjectId tags also come back here as source identifiers.
        for (String[] tag : others) {
            document.addSourceIdentifier(tag[0], tag[1]);
        }
        return document;
    }

    @Override
    public DocumentAttachment fetchAttachment(String documentId, String attachmentPath) {
        // Requests only the wanted part. Null is returned when the record is missing or has no
        // part at that path.
        Record record = store.fetchRecord(new RecordId(documentId), attachmentPath);
        if (record == null || !record.getParts().containsKey(attachmentPath)) {
            return null;
        }
        return DocumentAttachmentUtils.getDocumentAttachment(record, attachmentPath);
    }

    @Override
    public DocumentWithAttachments fetchDocumentWithAttachments(String documentId) {
        Record record = store.fetchRecord(new RecordId(documentId));
        // Builds the document and its attachments from the same fetched record.
        return record == null ? null : new DocumentWithAttachments(record, toDocument(record));
    }

}
