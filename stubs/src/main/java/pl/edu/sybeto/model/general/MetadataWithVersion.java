/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.general;

/** Metadata read from a record together with the version of the format it was read from. */
public class MetadataWithVersion<T> {

	private final T metadata;
	private final String version;

	public MetadataWithVersion(T metadata, String version) {
		this.metadata = metadata;
		this.version = version;
	}

	public T getMetadata() {
		return metadata;
	}

	public String getVersion() {
		return version;
	}
}
