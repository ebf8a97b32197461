package pl.edu.sybeto.synat.logic.model.utils;

import java.util.List;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.store.model.Record;

/** Reads the BWMeta metadata of a store record: the part its "mainMetadata:" tag names. */
public interface RecordBwmetaExtractor {
	/** All the objects the main metadata part describes, or null when the record has no such part. */
	MetadataWithVersion<List<YExportable>> extractMetadata(Record record);

	/** The first element of the main metadata part, or null when there is none. */
	YElement extractElement(Record record);
}
