/* Stand-in for the metadata transformers library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.transformers;

import java.io.Reader;
import java.util.List;

/** Reads a serialised format into objects of a model. */
public interface MetadataReader<T> {

	MetadataFormat getSourceFormat();

	MetadataModel<T> getTargetModel();

	List<T> read(String string, Object... hints) throws TransformationException;

	List<T> read(Reader reader, Object... hints) throws TransformationException;
}
