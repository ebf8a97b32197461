package pl.edu.sybeto.synat.services.usercatalog.hibernate.model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A user of the user catalog as stored by Hibernate.
 */
@Entity
public class HibernateUser {

	/**
	 * Not generated: the id must be set before the user is saved.
	 */
	@Id
	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
