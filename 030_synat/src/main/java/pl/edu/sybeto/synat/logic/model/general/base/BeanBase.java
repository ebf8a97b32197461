package pl.edu.sybeto.synat.logic.model.general.base;

/** Base of the beans of stored objects: the id and the version that guards against saving a stale copy. */
public abstract class BeanBase <T extends BeanBase<T>> implements java.io.Serializable {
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
		return o != null && o.getClass() == getClass() && id != null && id.equals(((BeanBase<?>) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
