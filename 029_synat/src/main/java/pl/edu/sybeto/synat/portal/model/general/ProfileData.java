/*
 * A plain mutable holder of the profile values a viewer may see. Every field starts null, or false
 * for the flag, and is filled by the setters, so any value that is never set stays null when read.
 */
package pl.edu.sybeto.synat.portal.model.general;

import java.util.Set;

/**
 * A user profile as shown to a viewer: hidden values are null.
 */
public class ProfileData {

	private String id;

	private String name;

	private String location;

	private String institution;

	/**
	 * Holds the set given to the setter by reference. There is no empty default, so it is null
	 * until set.
	 */
	private Set<String> roles;

	private boolean owner;

	public ProfileData() {
	}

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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}
}
