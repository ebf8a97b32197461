package pl.edu.sybeto.synat.logic.model.general.base;

/** Base of the beans of stored objects: the id and the version that guards against saving a stale copy. */
public abstract class BeanBase <T extends BeanBase<T>> implements Comparable<T>, java.io.Serializable {
	private Long id;
	private Integer version;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public boolean equals(Object o) {
		// Only stored beans of the same exact class can be equal; a subclass instance never equals
		// its parent type.
		return o != null && o.getClass() == getClass() && id != null && id.equals(((BeanBase<?>) o).id);
	}

	@Override
	public int hashCode() {
		// An unsaved bean hashes by identity, so its hash changes once it receives an id; re-add
		// it to hash sets after saving.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/** Orders by id; beans not stored yet (no id) come first. */
	@Override
	public int compareTo(T other) {
		if (id == null || other.getId() == null) {
			if (id == null && other.getId() == null) {
				// Two unsaved beans fall back to identity hash, which keeps their order fixed
				// within one run.
				return this == other ? 0 : Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
			}
			return id == null ? -1 : 1;
		}
		return id.compareTo(other.getId());
	}
}
