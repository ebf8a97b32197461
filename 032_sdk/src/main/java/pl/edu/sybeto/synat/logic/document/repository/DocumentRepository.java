package pl.edu.sybeto.synat.logic.document.repository;

import java.io.ByteArrayInputStream;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.MetadataWriter;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StoreClient;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.RecordOperationBuilder;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.TextAttachment;

/**
 * Documents kept as records of the store: fetches a record as a document and stores a document
 * back (its tags, its attachments as parts and, for a {@link Document}, its metadata as BWmeta in
 * the part its "mainMetadata" tag names).
 */
public class DocumentRepository {

	private final StoreClient storeClient;
	private final DocumentFactory documentFactory;
	/**
	 * Writes Y objects as BWmeta 2.1, the format DocumentFactory reads back.
	 */
	private final MetadataWriter<YExportable> writer = SynatMetadataTransformers.BTF.getWriter(
			BwmetaTransformerConstants.Y, BwmetaTransformerConstants.BWMETA_2_1);

	public DocumentRepository(StoreClient storeClient, DocumentFactory documentFactory) {
		this.storeClient = storeClient;
		this.documentFactory = documentFactory;
	}

	/**
	 * @return the document, or null when the store holds no live record of the id
	 */
	public NativeDocument fetchDocument(String id) {
		Record record = storeClient.fetchRecord(new RecordId(id));
		// A record marked deleted counts as absent.
		return record == null || record.isDeleted() ? null : documentFactory.getDocument(record);
	}

	/**
	 * Stores the document in one batch; a non-null event tag goes with the batch.
	 */
	@SuppressWarnings("unchecked")
	public void storeDocument(NativeDocument document, String eventTag) {
		BatchBuilder batch = storeClient.createBatchBuilder();
		if (eventTag != null) {
			batch.withEventTag(eventTag);
		}
		// A Document without the tag gets the default metadata path. This changes the passed
		// document's own tags, before they are copied into the record.
		if (document instanceof Document && document.getTagValue(DocumentFactory.MAIN_METADATA_TAG) == null) {
			document.addTagByKey(DocumentFactory.MAIN_METADATA_TAG, DocumentFactory.DEFAULT_METADATA_PATH);
		}
		RecordOperationBuilder record = batch.addOrUpdateRecord(new RecordId(document.getId()));
		// Tags are replaced, not merged, so tags removed from the document also leave the record.
		record.replaceTags(document.getTags().toArray(new String[0]));
		for (Attachment<?> attachment : document.getAttachments().values()) {
			String[] tags = attachment.getTags().toArray(new String[0]);
			// Text attachments become text parts, others only when their content is a byte array.
			// Any other content is not stored.
			if (attachment instanceof TextAttachment) {
				record.addOrUpdateTextPart(PartType.SOURCE, attachment.getId(), ((TextAttachment) attachment).getContent(), tags);
			} else if (attachment.getContent() instanceof byte[]) {
				record.addOrUpdateBinaryPart(PartType.SOURCE, attachment.getId(),
						new ByteArrayInputStream((byte[]) attachment.getContent()), tags);
			}
		}
		// The part path comes from the tag, which the step above guarantees is set. A Document
		// with null metadata writes no metadata part.
		if (document instanceof Document && ((Document<YExportable>) document).getMetadata() != null) {
			String bwmeta = writer.write(((Document<YExportable>) document).getMetadata());
			record.addOrUpdateTextPart(PartType.SOURCE, document.getTagValue(DocumentFactory.MAIN_METADATA_TAG), bwmeta,
					"mime:application/xml");
		}
		// Nothing reaches the store before execute, and all operations go in this one batch.
		batch.execute();
	}
}
