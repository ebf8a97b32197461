/*
 * Declares the two bwmeta extraction operations on a store record, the versioned metadata list and
 * its first element, so callers can depend on an injectable bean instead of static calls.
 */
package pl.edu.sybeto.synat.api.services.store.model.utils;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.store.model.Record;

public interface RecordBwmetaExtractorBean {

    /**
     * see {@link RecordBwmetaExtractor#extractMetadata(Record record)}
     */
    MetadataWithVersion<List<YExportable>> extractMetadata(Record record);

    /**
     * see {@link RecordBwmetaExtractor#extractElement(Record record)}
     */
    YElement extractElement(Record record);
}
