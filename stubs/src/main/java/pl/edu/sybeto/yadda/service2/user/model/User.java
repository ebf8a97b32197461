// Stand-in for the maker's user catalog library, which can't be had here: a user of a domain: id, attributes, roles, flags and outside identifiers
// ("namespace:value").
package pl.edu.sybeto.yadda.service2.user.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class User {

	private String id;
	private String domain;
	private Map<String, String> attributes = new HashMap<String, String>();
	private Set<String> roles = new HashSet<String>();
	private Set<String> flags = new HashSet<String>();
	private Set<String> identifiers = new HashSet<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public Set<String> getRoles() {
		return roles;
	}

	public Set<String> getFlags() {
		return flags;
	}

	public Set<String> getIdentifiers() {
		return identifiers;
	}
}
