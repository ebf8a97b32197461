package pl.edu.sybeto.synat.application.commons.transformers;

import java.io.Reader;
import java.util.List;

/** Reads a serialised format into objects of a model. */
public interface MetadataReader<T> {

	MetadataFormat getSourceFormat();

	MetadataModel<T> getTargetModel();

	/**
	 * The result is a list, so one input can give any number of objects.
	 */
	List<T> read(String string, Object... hints) throws TransformationException;

	List<T> read(Reader reader, Object... hints) throws TransformationException;
}
