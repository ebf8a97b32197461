/*
 * Publishes records to a store, running each operation as its own batch: get a batch builder from
 * the store client, describe changes on a RecordId, then execute it. Subclasses create a record
 * with createElement and then attach content, metadata and tags under the same object id through
 * separate calls, so these steps are never grouped into one batch. removeElement deletes the whole
 * record and attaches event tags, while removeContent drops one part path only. The store client,
 * id generator and structure builder come in through setters and are checked in
 * afterPropertiesSet.
 */
package pl.edu.sybeto.synat.portal.services.store.impl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.StoreClient;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.application.commons.transformers.InsufficientDataException;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureBuilder;
import pl.edu.sybeto.synat.id.DocumentIdGenerator;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;

/**
 * Base implementation of publishing service backed by the store.
 */
public abstract class AbstractStorePublishingService implements PublishingService, InitializingBean {

    /**
     * Event tags attached only to whole-record deletion in removeElement.
     */
    private static final String            STORE_REMOVE_TAG                 = "destinationFlow:storeRemoveFlow";
    private static final String            STORE_COLLECTION_TRIGGER_TAG     = "destinationFlow:storeCollectionTriggerFlow";

    protected Logger                       logger          = LoggerFactory.getLogger(AbstractStorePublishingService.class);

    private StoreClient                    storeClient;
    private DocumentIdGenerator            documentIdGenerator;
    private StructureBuilder               structureBuilder;
    /**
     * Part path of the main metadata, also named in the mainMetadata tag that storeFileMetadata
     * adds.
     */
    private static final String            BWMETA_PATH     = "metadata/bwmeta-2.1.0";
    /**
     * Prefix for content parts: storeContent returns paths under it, and those paths are what
     * removeContent expects.
     */
    protected static final String          ARCHIVE_SUB_PATH = "content/full-text";

    /**
     * Removes a single part from the record without event tags, so the record itself stays.
     */
    public void removeContent(String objectId, String contentPath) {
        BatchBuilder batchBuilder = storeClient.createBatchBuilder();
        batchBuilder.onRecord(new RecordId(objectId)).removeParts(contentPath);

        batchBuilder.execute();
    }

    @Override
    public void removeElement(String objectId) {
        BatchBuilder batchBuilder = storeClient.createBatchBuilder();
        // Tags are set on the builder before the delete so they go out with the same executed
        // batch.
        batchBuilder.withEventTags(STORE_REMOVE_TAG, STORE_COLLECTION_TRIGGER_TAG);
        batchBuilder.deleteRecord(new RecordId(objectId));

        batchBuilder.execute();
    }

    protected String newIdForObject(String idType) {
        return documentIdGenerator.newId(idType);
    }

    /**
     * Returns the id it was given unchanged, so callers can chain it into storeContent or
     * storeMetadata.
     */
    protected String createElement(String objectId) {
        RecordId recordId = new RecordId(objectId);
        BatchBuilder batchBuilder = storeClient.createBatchBuilder();
        batchBuilder.addRecord(recordId);

        batchBuilder.execute();
        return objectId;
    }

    /**
     * For example, fileName "a.pdf" with mimeType "application/pdf" writes part
     * "content/full-text/a.pdf" tagged "mime:application/pdf" and returns that path. The stream is
     * handed to the batch and is not closed here.
     */
    protected String storeContent(String objectId, String fileName, String mimeType, InputStream stream) {
        RecordId recordId = new RecordId(objectId);
        BatchBuilder batchBuilder = storeClient.createBatchBuilder();
        batchBuilder.onRecord(recordId).addOrUpdateBinaryPart(PartType.SOURCE, ARCHIVE_SUB_PATH + "/" + fileName,
            stream, "mime:" + mimeType);

        batchBuilder.execute();

        return ARCHIVE_SUB_PATH + "/" + fileName;
    }

    /**
     * The mainMetadata tag and the metadata part are added in one batch, so a single execute
     * applies both; the returned path is always the constant BWMETA_PATH.
     */
    private String storeFileMetadata(String objectId, String fileData, String mime) {
        RecordId recordId = new RecordId(objectId);
        BatchBuilder batchBuilder = storeClient.createBatchBuilder();
        List<String> tags = new ArrayList<String>();
        tags.add("mainMetadata:" + BWMETA_PATH);
        batchBuilder.onRecord(recordId).addTags(tags.toArray(new String[tags.size()]));
        // The one-argument IOUtils.toInputStream encodes the string with the platform default
        // charset.
        batchBuilder.onRecord(recordId).addOrUpdateBinaryPart(PartType.SOURCE, BWMETA_PATH,
            IOUtils.toInputStream(fileData), "mime:" + mime);

        batchBuilder.execute();

        return BWMETA_PATH;
    }

    /**
     * Tries the conversion to BWMETA as given; on InsufficientDataException it logs at info,
     * rebuilds the element with the structure builder and retries once. A second failure is not
     * caught and propagates to the caller.
     */
    protected String storeMetadata(String objectId, YElement yElement) {
        try {
            return storeFileMetadata(objectId, BwmetaIndexUtils.YElementToBwmeta(yElement), "application/xml");
        } catch (InsufficientDataException e) {
            logger.info("InsufficientDataException", e);
            YElement element = structureBuilder.build(yElement);
            return storeFileMetadata(objectId, BwmetaIndexUtils.YElementToBwmeta(element), "application/xml");
        }
    }

    protected void storeTags(String objectId, String... tags) {
        RecordId recordId = new RecordId(objectId);
        BatchBuilder batchBuilder = storeClient.createBatchBuilder();
        batchBuilder.onRecord(recordId).addTags(tags);

        batchBuilder.execute();
    }

    public void setIdGenerator(DocumentIdGenerator documentIdGenerator) {
        this.documentIdGenerator = documentIdGenerator;
    }

    public void setStructureBuilder(StructureBuilder structureBuilder) {
        this.structureBuilder = structureBuilder;
    }

    /**
     * Wraps the given stateless store in a store client.
     * 
     * @param store
     */
    public void setStore(StatelessStore store) {
        // Writes the same field as setStoreClient, so whichever setter runs last decides the
        // client.
        storeClient = new DefaultStoreClient(store);
    }

    public void setStoreClient(StoreClient storeClient) {
        this.storeClient = storeClient;
    }

    /**
     * Spring calls this after injection; Assert.notNull throws IllegalArgumentException naming the
     * missing dependency.
     */
    public void afterPropertiesSet() {
        Assert.notNull(storeClient, "store/storeClient required");
        Assert.notNull(documentIdGenerator, "documentIdGenerator required");
        Assert.notNull(structureBuilder, "structureBuilder required");
    }
}
