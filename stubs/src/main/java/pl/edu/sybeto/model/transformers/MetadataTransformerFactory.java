/* Stand-in for the metadata transformers library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.transformers;

import java.util.ArrayList;
import java.util.List;

/** Finds the reader or writer between a model and a format among those it was given. */
public class MetadataTransformerFactory {

	private final List<MetadataReader<?>> readers = new ArrayList<MetadataReader<?>>();
	private final List<MetadataWriter<?>> writers = new ArrayList<MetadataWriter<?>>();

	public MetadataTransformerFactory(List<? extends MetadataReader<?>> readers, List<? extends MetadataWriter<?>> writers) {
		if (readers != null) {
			this.readers.addAll(readers);
		}
		if (writers != null) {
			this.writers.addAll(writers);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> MetadataReader<T> getReader(MetadataFormat source, MetadataModel<T> target) {
		for (MetadataReader<?> r : readers) {
			if (r.getSourceFormat().equals(source) && r.getTargetModel().equals(target)) {
				return (MetadataReader<T>) r;
			}
		}
		throw new TransformationException("No reader from " + source + " to " + target);
	}

	@SuppressWarnings("unchecked")
	public <T> MetadataWriter<T> getWriter(MetadataModel<T> source, MetadataFormat target) {
		for (MetadataWriter<?> w : writers) {
			if (w.getSourceModel().equals(source) && w.getTargetFormat().equals(target)) {
				return (MetadataWriter<T>) w;
			}
		}
		throw new TransformationException("No writer from " + source + " to " + target);
	}
}
