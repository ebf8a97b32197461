package pl.edu.sybeto.synat.api.services.store.model.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Extracts the bwmeta text out of a {@link YRecord}: the content of the part the record's
 * "mainMetadata:" tag names, as {@link RecordBwmetaExtractor} finds it in a record.
 */
public final class YRecordBwmetaExtractor {

    private static final Logger LOGGER = LoggerFactory.getLogger(YRecordBwmetaExtractor.class);

    private YRecordBwmetaExtractor() {
    }

    /**
     * @return the bwmeta (read as UTF-8), or null when the record has no main metadata part
     */
    public static String extractBwmeta(YRecord record) {
        // The value after the last "mainMetadata:" tag is the key of the part; e.g. tag
        // "mainMetadata:meta" gives "meta".
        String partKey = ElementMetadata.findTag("mainMetadata:", record.getTags());
        // A missing tag, a null part map or a key with no entry all end in a null part.
        YRecordPart part = partKey == null || record.getParts() == null ? null : record.getParts().get(partKey);
        if (part == null) {
            // The record's identifier must be non-null even on this path.
            LOGGER.debug("No main metadata part in record uid = {}", record.getIdentifier().getUid());
            return null;
        }
        // Try-with-resources closes the part's stream whether reading succeeds or fails.
        try (InputStream content = part.getContentAsStream()) {
            return IOUtils.toString(content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped unchecked so callers need not declare IOException.
            throw new GeneralBusinessException(e);
        }
    }
}
