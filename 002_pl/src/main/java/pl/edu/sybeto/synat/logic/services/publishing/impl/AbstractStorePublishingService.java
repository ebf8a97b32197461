package pl.edu.sybeto.synat.logic.services.publishing.impl;

import java.io.InputStream;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.StoreClient;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.logic.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.id.DocumentIdGenerator;
import pl.edu.sybeto.synat.logic.services.publishing.PublishingService;

/**
 * Base of the publishing services backed by the store: each step (record, metadata, content, tags)
 * is one store batch.
 * 
 * @param <T> type of the published objects
 */
public abstract class AbstractStorePublishingService<T extends BriefDictionaryData> implements PublishingService<T>, InitializingBean {

	private static final String STORE_REMOVE_TAG = "destinationFlow:storeRemoveFlow";
	private static final String STORE_COLLECTION_TRIGGER_TAG = "destinationFlow:storeCollectionTriggerFlow";
	private static final String BWMETA_PATH = "metadata/bwmeta-2.1.0";
	protected static final String ARCHIVE_SUB_PATH = "content/full-text";

	private StoreClient storeClient;

	private DocumentIdGenerator documentIdGenerator;

	/** contentPath: the part path storeContent gave. */
	@Override
	public void removeContent(String objectId, String contentPath) {
		BatchBuilder batchBuilder = storeClient.createBatchBuilder();
		batchBuilder.onRecord(new RecordId(objectId)).removeParts(contentPath);
		batchBuilder.execute();
	}

	@Override
	public void removeElement(String objectId) {
		BatchBuilder batchBuilder = storeClient.createBatchBuilder();
		batchBuilder.withEventTags(STORE_REMOVE_TAG, STORE_COLLECTION_TRIGGER_TAG);
		batchBuilder.deleteRecord(new RecordId(objectId));
		batchBuilder.execute();
	}

	/** A new id for a published object. */
	protected String generateId() {
		return newIdForObject("element");
	}

	protected String newIdForObject(String idType) {
		return documentIdGenerator.newId(idType);
	}

	/** Adds an empty record of the id; gives the id. */
	protected String createElement(String objectId) {
		BatchBuilder batchBuilder = storeClient.createBatchBuilder();
		batchBuilder.addRecord(new RecordId(objectId));
		batchBuilder.execute();
		return objectId;
	}

	/** The part path the content of the file name is stored under. */
	protected String constructPathFromName(String fileName) {
		return ARCHIVE_SUB_PATH + "/" + fileName;
	}

	/** Stores the content under ARCHIVE_SUB_PATH; gives its part path. */
	protected String storeContent(String objectId, String fileName, String mimeType, InputStream stream) {
		String path = constructPathFromName(fileName);
		BatchBuilder batchBuilder = storeClient.createBatchBuilder();
		batchBuilder.onRecord(new RecordId(objectId)).addOrUpdateBinaryPart(PartType.SOURCE, path, stream, "mime:" + mimeType);
		batchBuilder.execute();
		return path;
	}

	/** Stores the element as the record's main metadata (BWmeta 2.1); gives its part path. */
	protected String storeMetadata(String objectId, YElement yElement) {
		String bwmeta;
		try {
			bwmeta = SynatMetadataTransformers.BTF.getWriter(BwmetaTransformerConstants.Y, BwmetaTransformerConstants.BWMETA_2_1)
					.write(yElement);
		} catch (TransformationException e) {
			throw new GeneralServiceException(e, "Cannot write metadata of {}", objectId);
		}
		RecordId recordId = new RecordId(objectId);
		BatchBuilder batchBuilder = storeClient.createBatchBuilder();
		batchBuilder.onRecord(recordId).addTags("mainMetadata:" + BWMETA_PATH);
		batchBuilder.onRecord(recordId).addOrUpdateBinaryPart(PartType.SOURCE, BWMETA_PATH, IOUtils.toInputStream(bwmeta),
				"mime:application/xml");
		batchBuilder.execute();
		return BWMETA_PATH;
	}

	protected void storeTags(String objectId, String... tags) {
		BatchBuilder batchBuilder = storeClient.createBatchBuilder();
		batchBuilder.onRecord(new RecordId(objectId)).addTags(tags);
		batchBuilder.execute();
	}

	/** Removes all tags of the record (nothing when there is no record or no tag). */
	protected void clearTags(String objectId) {
		RecordId recordId = new RecordId(objectId);
		Record record = storeClient.fetchRecord(recordId);
		Set<String> tags = record == null ? null : record.getTags();
		if (tags == null || tags.isEmpty()) {
			return;
		}
		BatchBuilder batchBuilder = storeClient.createBatchBuilder();
		batchBuilder.onRecord(recordId).removeTags(tags.toArray(new String[tags.size()]));
		batchBuilder.execute();
	}

	public void setIdGenerator(DocumentIdGenerator documentIdGenerator) {
		this.documentIdGenerator = documentIdGenerator;
	}

	/** Works on the store through a {@link DefaultStoreClient}. */
	public void setStore(StatelessStore store) {
		storeClient = new DefaultStoreClient(store);
	}

	public void setStoreClient(StoreClient storeClient) {
		this.storeClient = storeClient;
	}

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(storeClient, "store/storeClient required");
		Assert.notNull(documentIdGenerator, "documentIdGenerator required");
	}
}
