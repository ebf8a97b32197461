package pl.edu.sybeto.synat.services.common.model;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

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
}
