/*
 * Mutable bean for a catalog user: two ids, a domain, a string attribute map, sets of flags,
 * identifiers and roles, and an ordered e-mail list. It is carried inside UserData and printed
 * briefly by toString.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * User of the user catalog: ids, domain, attributes, flags, identifiers, roles and e-mails.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String userCatalogId;

	private String domain;

	/**
	 * Every collection starts empty, so a new User never returns null from these getters. Getters
	 * hand out the live collections, so changes made through them change this user.
	 */
	private Map<String, String> attributes = new HashMap<String, String>();

	private Set<String> flags = new HashSet<String>();

	private Set<String> identifiers = new HashSet<String>();

	private Set<String> roles = new HashSet<String>();

	/**
	 * A List keeps order and duplicates, unlike the sets above.
	 */
	private List<UserEmail> emails = new ArrayList<UserEmail>();

	public User() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserCatalogId() {
		return userCatalogId;
	}

	public void setUserCatalogId(String userCatalogId) {
		this.userCatalogId = userCatalogId;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		// Like every setter here, it stores the reference without copying. Null is accepted, after
		// which the getter returns null.
		this.attributes = attributes;
	}

	public Set<String> getFlags() {
		return flags;
	}

	public void setFlags(Set<String> flags) {
		this.flags = flags;
	}

	public Set<String> getIdentifiers() {
		return identifiers;
	}

	public void setIdentifiers(Set<String> identifiers) {
		this.identifiers = identifiers;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	public List<UserEmail> getEmails() {
		return emails;
	}

	public void setEmails(List<UserEmail> emails) {
		this.emails = emails;
	}

	@Override
	public String toString() {
		// Shows only id, domain and userCatalogId; the collections are left out.
		return "User [id=" + id + ", domain=" + domain + ", userCatalogId=" + userCatalogId + "]";
	}
}
