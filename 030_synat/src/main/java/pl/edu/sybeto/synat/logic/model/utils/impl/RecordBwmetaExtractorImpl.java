/*
 * Finds the record part named by the record's "mainMetadata:" tag, reads it as XML text and parses
 * it with the injected BWMetaDeserializer. extractElement builds on extractMetadata and keeps only
 * the first YElement. A missing tag, or a part that is neither binary nor text, yields null with a
 * log entry, while a read failure becomes a GeneralBusinessException.
 */
package pl.edu.sybeto.synat.logic.model.utils.impl;

import java.io.IOException;
import java.util.List;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import pl.edu.sybeto.model.bwmeta.utils.YModelToolbox;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializer;
import pl.edu.sybeto.synat.logic.model.utils.RecordBwmetaExtractor;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class RecordBwmetaExtractorImpl implements RecordBwmetaExtractor {
	private static final Logger LOGGER = LoggerFactory.getLogger(RecordBwmetaExtractorImpl.class);

	private static final String MAIN_METADATA_TAG = "mainMetadata:";

	private final BWMetaDeserializer deserializer;

	public RecordBwmetaExtractorImpl(BWMetaDeserializer deserializer) {
		this.deserializer = deserializer;
	}

	@Override
	public MetadataWithVersion<List<YExportable>> extractMetadata(Record record) {
		AbstractRecordPart part = findMainMetadataPart(record);
		// Null means the lookup already logged why nothing was found.
		if (part == null) {
			return null;
		}
		// Binary parts are decoded as UTF-8 and text parts used as stored; the part path goes to
		// the parser along with the XML.
		try {
			// the store hands a text part back as a TextRecordPart, a binary one as a BinaryRecordPart
			String xml = part instanceof TextRecordPart ? ((TextRecordPart) part).getTextContent()
					: IOUtils.toString(((BinaryRecordPart) part).getContentAsStream(), "UTF-8");
			return deserializer.parse(xml, part.getPath());
		} catch (IOException e) {
			throw new GeneralBusinessException(e);
		}
	}

	@Override
	public YElement extractElement(Record record) {
		MetadataWithVersion<List<YExportable>> metadata = extractMetadata(record);
		// Null metadata short-circuits to null before retrieveFirstYElement is called.
		return metadata == null ? null : YModelToolbox.retrieveFirstYElement(metadata.getMetadata());
	}

	private AbstractRecordPart findMainMetadataPart(Record record) {
		// The value findTag returns for this tag serves as the key into the record's parts.
		String path = ElementMetadata.findTag(MAIN_METADATA_TAG, record.getTags());
		if (path == null) {
			LOGGER.debug("No \"{}\" tag in record {}", MAIN_METADATA_TAG, record.getIdentifier());
			return null;
		}
		AbstractRecordPart part = record.getParts().get(path);
		// instanceof is false for null, so a path with no matching part also lands here.
		if (!(part instanceof BinaryRecordPart) && !(part instanceof TextRecordPart)) {
			LOGGER.warn("No binary or text part \"{}\" in record {}", path, record.getIdentifier());
			return null;
		}
		return part;
	}
}
