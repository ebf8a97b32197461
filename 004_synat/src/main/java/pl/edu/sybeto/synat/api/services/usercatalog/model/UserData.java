/*
 * Mutable bean bundling a User with data loaded alongside it: credentials, direct groups,
 * effective groups and effective roles. UserDataParts names which of these parts a caller asks
 * for.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;

/**
 * User with the data loaded with it: credentials, groups and roles.
 */
public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String userCatalogId;

	/**
	 * Null until set. The id and userCatalogId fields here are separate from the User's own
	 * fields, and nothing keeps them in step.
	 */
	private User user;

	/**
	 * Entries can hold secrets, such as a LoginPasswordCredential's password.
	 * Credential.getSafeCopy yields a copy without them.
	 */
	private List<Credential> credentials = new ArrayList<Credential>();

	private Set<GroupName> directGroups = new HashSet<GroupName>();

	/**
	 * Stored separately from directGroups, and nothing here derives one from the other, so the
	 * loader must fill both.
	 */
	private Set<GroupName> effectiveGroups = new HashSet<GroupName>();

	private Set<String> effectiveRoles = new HashSet<String>();

	public UserData() {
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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<Credential> getCredentials() {
		return credentials;
	}

	public void setCredentials(List<Credential> credentials) {
		this.credentials = credentials;
	}

	public Set<GroupName> getDirectGroups() {
		return directGroups;
	}

	public void setDirectGroups(Set<GroupName> directGroups) {
		this.directGroups = directGroups;
	}

	public Set<GroupName> getEffectiveGroups() {
		return effectiveGroups;
	}

	public void setEffectiveGroups(Set<GroupName> effectiveGroups) {
		this.effectiveGroups = effectiveGroups;
	}

	public Set<String> getEffectiveRoles() {
		return effectiveRoles;
	}

	public void setEffectiveRoles(Set<String> effectiveRoles) {
		// Like the other setters, it stores the reference without copying and accepts null.
		this.effectiveRoles = effectiveRoles;
	}

	/**
	 * Parts of the user data to load.
	 */
	public enum UserDataParts {
		/**
		 * SAFE_SENSITIVE_DATA and SENSITIVE_DATA are separate constants, so code reading them must
		 * treat each as its own case.
		 */
		ALL, SENSITIVE_DATA, SAFE_SENSITIVE_DATA, EFFECTIVE_GROUPS, EFFECTIVE_ROLES
	}
}
