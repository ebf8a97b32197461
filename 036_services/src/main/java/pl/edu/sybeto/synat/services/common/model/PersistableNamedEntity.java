package pl.edu.sybeto.synat.services.common.model;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang.ObjectUtils;

/**
 * A JPA entity with a name.
 */
@MappedSuperclass
public abstract class PersistableNamedEntity extends PersistableEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Named entities are ordered by name first (sorted sets of new entities keep each name). */
	@Override
	public int compareTo(PersistableEntity o) {
		if (o instanceof PersistableNamedEntity) {
			// A null name sorts before any other name. The name decides only when both sides are
			// named entities.
			int byName = ObjectUtils.compare(name, ((PersistableNamedEntity) o).getName());
			if (byName != 0) {
				return byName;
			}
		}
		// With equal names, or when the other side has no name, entities are ordered by id, saved
		// ones first. Two new entities with one name still compare equal.
		return super.compareTo(o);
	}
}
