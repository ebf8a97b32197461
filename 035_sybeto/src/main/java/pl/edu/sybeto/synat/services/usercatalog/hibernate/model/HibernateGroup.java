/*
 * A JPA entity for a catalog group: a generated UUID key, a domain and name pair, a many-to-one
 * link to a parent group and a many-to-many set of users. The id has no setter because the
 * generator fills it.
 */
package pl.edu.sybeto.synat.services.usercatalog.hibernate.model;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.GenericGenerator;

/**
 * A group of the user catalog as stored by Hibernate: its name in its domain, its parent group and
 * its users.
 */
@Entity
public class HibernateGroup {

	/**
	 * The uuid2 generator fills the id when the entity is persisted, so getId returns null before
	 * that.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;

	private String domain;

	private String name;

	@ManyToOne
	private HibernateGroup parentGroup;

	@ManyToMany
	private Set<HibernateUser> users = new HashSet<HibernateUser>();

	public String getId() {
		return id;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public HibernateGroup getParentGroup() {
		return parentGroup;
	}

	public void setParentGroup(HibernateGroup parentGroup) {
		this.parentGroup = parentGroup;
	}

	public Set<HibernateUser> getUsers() {
		return users;
	}
}
