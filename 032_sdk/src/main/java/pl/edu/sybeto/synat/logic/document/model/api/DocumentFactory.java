/*
 * Reads the record's tags into the document first, because the mainMetadata tag decides which part
 * is parsed as metadata; if that part yields at least one object, the first becomes the document's
 * metadata and the part is left out of the attachments.
 */
package pl.edu.sybeto.synat.logic.document.model.api;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.TextAttachment;

/**
 * Makes documents, new or from store records. A record whose tag "mainMetadata:PATH" names a part
 * holding BWmeta becomes a {@link Document} with that metadata; any other record a plain
 * {@link NativeDocument}. The other parts become the attachments.
 */
public class DocumentFactory {

	public static final String MAIN_METADATA_TAG = "mainMetadata";

	public static final String DEFAULT_METADATA_PATH = "metadata/bwmeta-2.1.0";

	/**
	 * One reader from BWmeta 2.1 XML to Y objects, shared by every call on this factory.
	 */
	private final MetadataReader<YExportable> reader = SynatMetadataTransformers.BTF.getReader(
			BwmetaTransformerConstants.BWMETA_2_1, BwmetaTransformerConstants.Y);

	public NativeDocument createDocument(String id) {
		return new NativeDocument(id);
	}

	public NativeDocument getDocument(Record record) {
		String id = record.getIdentifier().getUid();
		NativeDocument document = new NativeDocument(id);
		for (String tag : record.getTags()) {
			document.getTags().add(tag);
		}
		String metadataPath = document.getTagValue(MAIN_METADATA_TAG);
		// A tag naming a path the record lacks, like a missing tag, leaves the record a plain
		// NativeDocument with every part as an attachment.
		AbstractRecordPart metadataPart = metadataPath == null ? null : record.getPart(metadataPath);
		if (metadataPart != null) {
			// Text parts are turned into UTF-8 bytes by content and decoded again here, so either
			// kind of part reaches the reader as a string.
			List<YExportable> metadata = reader.read(new String(content(metadataPart), StandardCharsets.UTF_8));
			if (metadata != null && !metadata.isEmpty()) {
				Document<YExportable> withMetadata = new Document<YExportable>(id, metadata.get(0));
				// The new Document copies the tags gathered so far, since it replaces the
				// NativeDocument built above.
				withMetadata.getTags().addAll(document.getTags());
				document = withMetadata;
			}
		}
		for (Map.Entry<String, AbstractRecordPart> part : record.getParts().entrySet()) {
			// Identity comparison: only the exact part object that was parsed is skipped, and only
			// when parsing gave metadata; an empty read keeps it as an attachment.
			if (document instanceof Document && part.getValue() == metadataPart) {
				continue;
			}
			document.addAttachment(toAttachment(part.getKey(), part.getValue()));
		}
		return document;
	}

	private Attachment<?> toAttachment(String path, AbstractRecordPart part) {
		Attachment<?> attachment = part instanceof TextRecordPart
				? new TextAttachment(path, ((TextRecordPart) part).getTextContent())
				: new BinaryAttachment(path, content(part));
		// Parts with null tags get an empty set, so addAll never receives null.
		Set<String> tags = part.getTags() == null ? new HashSet<String>() : part.getTags();
		attachment.getTags().addAll(tags);
		return attachment;
	}

	private byte[] content(AbstractRecordPart part) {
		if (part instanceof TextRecordPart) {
			String text = ((TextRecordPart) part).getTextContent();
			return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
		}
		// Any part that is not a TextRecordPart is cast to BinaryRecordPart; a null stream or null
		// text gives an empty array, and a read error becomes a GeneralBusinessException naming
		// the part and record.
		try (InputStream stream = ((BinaryRecordPart) part).getContentAsStream()) {
			return stream == null ? new byte[0] : IOUtils.toByteArray(stream);
		} catch (IOException e) {
			throw new GeneralBusinessException(e, "Cannot read part {} of record {}", part.getPath(), part.getOwnerId());
		}
	}
}
