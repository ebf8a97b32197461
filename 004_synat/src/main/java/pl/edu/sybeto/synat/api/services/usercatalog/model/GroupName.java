/*
 * Value naming a group by security domain and name. Equality and hashing compare both fields and
 * allow nulls, so instances can key sets such as UserData's group sets.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.model;

import java.io.Serializable;

/**
 * Name of a group in a security domain.
 */
public class GroupName implements Serializable {

	private static final long serialVersionUID = 1L;

	private String domain;

	private String name;

	public GroupName() {
	}

	public GroupName(String domain, String name) {
		this.domain = domain;
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Both setters change fields used by hashCode, so changing them while the object sits in a
	 * HashSet makes the entry unfindable.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		return 31 * (domain == null ? 0 : domain.hashCode()) + (name == null ? 0 : name.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// Uses instanceof rather than an exact class check, so a subclass instance can equal a
		// GroupName; null gives false.
		if (!(obj instanceof GroupName)) {
			return false;
		}
		GroupName other = (GroupName) obj;
		return (domain == null ? other.domain == null : domain.equals(other.domain))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public String toString() {
		// Domain "lib" and name "admins" print "lib:admins"; an unset field prints "null".
		return domain + ":" + name;
	}
}
