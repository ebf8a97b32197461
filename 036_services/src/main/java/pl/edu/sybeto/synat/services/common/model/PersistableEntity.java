package pl.edu.sybeto.synat.services.common.model;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

import org.springframework.data.domain.Persistable;

/**
 * Base of the JPA entities: a numeric id drawn from the sequence each entity names "generator",
 * and a version for optimistic locking.
 * Entities are ordered by id; unsaved ones (no id yet) come last.
 */
@MappedSuperclass
public abstract class PersistableEntity implements Persistable<Long>, Comparable<PersistableEntity> {

	/**
	 * Persistable extends Serializable, so every entity is serializable through it.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
	@Column(name = "ID")
	private Long id;

	@Version
	@Column(name = "VERSION")
	private Integer version;

	@Override
	public Long getId() {
		return id;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	/**
	 * Lists every field by reflection, including id and version.
	 */
	protected ReflectionToStringBuilder getBuilder() {
		return new ReflectionToStringBuilder(this);
	}

	/**
	 * No id means not yet saved, and Spring Data then persists the entity rather than merging it.
	 */
	@Override
	public boolean isNew() {
		return id == null;
	}

	/**
	 * Saved entities come first, ordered by id: 3 before 7, and saved before new (compare gives
	 * -1). Two new entities compare equal, so a sorted set keeps only one of them.
	 */
	@Override
	public int compareTo(PersistableEntity o) {
		if (isNew() || o.isNew()) {
			return Boolean.compare(isNew(), o.isNew());
		}
		// Both ids are non-null here; the check above returned for any new entity.
		return id.compareTo(o.getId());
	}
}
