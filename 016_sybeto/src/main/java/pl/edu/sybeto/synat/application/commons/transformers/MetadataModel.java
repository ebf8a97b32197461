/*
 * Identifies a model by its name together with the class of its objects. Two models are equal only
 * when both match, and lookups by equals rely on this. toString gives the name alone, which is
 * what error messages built from a model show.
 */
package pl.edu.sybeto.synat.application.commons.transformers;

/** An in-memory metadata model: its name and the class of its objects. */
public class MetadataModel<T> {

	private final String name;
	private final Class<T> modelClass;

	public MetadataModel(String name, Class<T> modelClass) {
		this.name = name;
		this.modelClass = modelClass;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MetadataModel && name.equals(((MetadataModel<?>) o).name) && modelClass.equals(((MetadataModel<?>) o).modelClass);
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + modelClass.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
