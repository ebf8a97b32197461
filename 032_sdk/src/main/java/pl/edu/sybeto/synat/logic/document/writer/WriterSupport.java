package pl.edu.sybeto.synat.logic.document.writer;

import pl.edu.sybeto.model.transformers.MetadataWriter;

/**
 * Writes metadata objects in the format of the writer it is given (e.g. BWmeta).
 *
 * @param <T> type of the metadata
 */
public class WriterSupport<T> {

	private final MetadataWriter<T> writer;

	public WriterSupport(MetadataWriter<T> writer) {
		this.writer = writer;
	}

	/**
	 * Returns the writer's output for the metadata unchanged; the format is entirely the writer's.
	 */
	public String write(T metadata) {
		return writer.write(metadata);
	}
}
