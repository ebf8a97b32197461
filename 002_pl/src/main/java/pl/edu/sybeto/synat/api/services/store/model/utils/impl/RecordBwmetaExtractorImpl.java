/*
 * Implements the extractor bean by passing each call unchanged to the static RecordBwmetaExtractor
 * methods. The results are theirs, including null for a record without a usable main metadata part
 * and I/O failures wrapped as GeneralBusinessException. It keeps no state, so one instance can be
 * shared.
 */
package pl.edu.sybeto.synat.api.services.store.model.utils.impl;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.utils.RecordBwmetaExtractor;
import pl.edu.sybeto.synat.api.services.store.model.utils.RecordBwmetaExtractorBean;

/**
 * default implementation for {@link RecordBwmetaExtractorBean}
 */
public class RecordBwmetaExtractorImpl implements RecordBwmetaExtractorBean {

    @Override
    public MetadataWithVersion<List<YExportable>> extractMetadata(Record record) {
        return RecordBwmetaExtractor.extractMetadata(record);
    }

    @Override
    public YElement extractElement(Record record) {
        return RecordBwmetaExtractor.extractElement(record);
    }

}
