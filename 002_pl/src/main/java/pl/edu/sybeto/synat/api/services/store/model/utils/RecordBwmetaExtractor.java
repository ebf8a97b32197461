package pl.edu.sybeto.synat.api.services.store.model.utils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.utils.YModelToolbox;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializer;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializerImpl;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Extracts bwmeta metadata out of {@link Record}.
 */
public final class RecordBwmetaExtractor {

    private static final Logger LOGGER = LoggerFactory.getLogger(RecordBwmetaExtractor.class);

    /**
     * One deserializer instance is shared by every call of both extraction methods.
     */
    private static BWMetaDeserializer bwmetaDeserializer = new BWMetaDeserializerImpl();

    /** The text of a text part, or a binary part's bytes read with the platform default charset. */
    private static String content(AbstractRecordPart part) throws IOException {
        return part instanceof TextRecordPart ? ((TextRecordPart) part).getTextContent()
                : IOUtils.toString(((BinaryRecordPart) part).getContentAsStream());
    }

    private RecordBwmetaExtractor() {
        // prevents instantiation
    }

    /**
     * A null record fails Validate with IllegalArgumentException. A record without a resolvable
     * main metadata part yields null, and a read failure is rethrown as GeneralBusinessException.
     */
    public static MetadataWithVersion<List<YExportable>> extractMetadata(Record record) {
        Validate.notNull(record);

        AbstractRecordPart mainMetadataPart = findMainMetadataPart(record);

        try {
            if (mainMetadataPart == null) {
                return null;
            }
            // The part path is passed to the parser alongside the content.
            return bwmetaDeserializer.parse(content(mainMetadataPart), mainMetadataPart.getPath());
        } catch (IOException e) {
            throw new GeneralBusinessException(e);
        }
    }

    /**
     * Returns null when there is no main part or the parser returns null. Otherwise it returns the
     * first YElement of the parsed list.
     */
    public static YElement extractElement(Record record) {
        Validate.notNull(record);

        AbstractRecordPart mainMetadataPart = findMainMetadataPart(record);

        try {
            if (mainMetadataPart == null) {
                return null;
            }
            MetadataWithVersion<List<YExportable>> metadata =
                    bwmetaDeserializer.parse(content(mainMetadataPart), mainMetadataPart.getPath());

            if (metadata == null) {
                return null;
            }
            return YModelToolbox.retrieveFirstYElement(metadata.getMetadata());
        } catch (IOException e) {
            throw new GeneralBusinessException(e);
        }
    }

    /**
     * The part key comes from the record's "mainMetadata:" tag. A missing tag returns null with a
     * debug log. A tag naming an absent part returns null with a warning. The store gives a text
     * part (TextRecordPart) or a binary one (BinaryRecordPart).
     */
    protected static AbstractRecordPart findMainMetadataPart(Record record) {
        String bwmetaPartkey = ElementMetadata.findTag("mainMetadata:", record.getTags());
        if (bwmetaPartkey != null) {
            if (record.getParts().get(bwmetaPartkey) != null) {
                return record.getParts().get(bwmetaPartkey);
            } else {
                LOGGER.warn("Could not find \"" + bwmetaPartkey + "\" part in record uid = " + record.getIdentifier().getUid());
            }
        } else {
            LOGGER.debug("Could not find \"mainMetadata:\" tag in record uid = " + record.getIdentifier().getUid());
        }
        return null;
    }
}
