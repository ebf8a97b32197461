/*
 * Serializable composite key made of an annotation id and a version, compared by value.
 */
package pl.edu.sybeto.synat.services.annotations.hibernate.model;

import java.io.Serializable;

/**
 * The key of a stored annotation version: the annotation id and the version.
 */
public class AnnotationIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String version;

	public AnnotationIdentifier() {
	}

	public AnnotationIdentifier(String id, String version) {
		this.id = id;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AnnotationIdentifier)) {
			return false;
		}
		AnnotationIdentifier other = (AnnotationIdentifier) o;
		// Two keys are equal when id and version are each equal or both null; a subclass instance
		// with the same values also counts as equal.
		return (id == null ? other.id == null : id.equals(other.id)) && (version == null ? other.version == null : version.equals(other.version));
	}

	@Override
	public int hashCode() {
		// Combines both parts as 31 * hash(id) + hash(version), with null counting as 0,
		// consistent with equals.
		return 31 * (id == null ? 0 : id.hashCode()) + (version == null ? 0 : version.hashCode());
	}
}
