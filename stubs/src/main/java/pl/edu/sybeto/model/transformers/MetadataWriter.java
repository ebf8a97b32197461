/* Stand-in for the metadata transformers library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.transformers;

import java.util.List;

/** Writes objects of a model in a serialised format. */
public interface MetadataWriter<T> {

	MetadataModel<T> getSourceModel();

	MetadataFormat getTargetFormat();

	String write(List<T> objects, Object... hints) throws TransformationException;

	String write(T object, Object... hints) throws TransformationException;
}
