package pl.edu.sybeto.synat.application.commons.transformers;

import java.util.List;

/**
 * Writes objects of a metadata model in a serialised format.
 */
public interface MetadataWriter<T> {

	MetadataModel<T> getSourceModel();

	/**
	 * Format of the string that write returns.
	 */
	MetadataFormat getTargetFormat();

	/**
	 * @param hints extra data for the writer, e.g. a map of objects the objects refer to
	 * @throws InsufficientDataException when objects the output needs are missing
	 */
	String write(List<T> objects, Object... hints);
}
