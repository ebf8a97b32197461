/*
 * A mutable, serializable profile of a user. Each set and list field starts as an empty HashSet or
 * ArrayList, so callers can add to the collection a getter returns without checking for null. A
 * setter replaces the collection with the one passed, which may be null. Contacts are themselves
 * UserProfile objects, so one profile can hold a graph of profiles.
 */
package pl.edu.sybeto.synat.portal.model.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import pl.edu.sybeto.synat.portal.model.general.KeywordsData;

/**
 * Profile of a portal user: account data, interests and affiliations.
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 371041511399274378L;

	private String id;

	private String email;

	private String name;

	private String surname;

	private String avatar;

	private String domain;

	private boolean firstLogin;

	/**
	 * These are HashSets, so they drop duplicate values and keep no order.
	 */
	private Set<String> roles = new HashSet<String>();

	private Set<String> flags = new HashSet<String>();

	private Set<String> disciplines = new HashSet<String>();

	private Set<String> subdisciplines = new HashSet<String>();

	/**
	 * Unlike the collection fields, keywords start null and stay null until setKeywords is called.
	 */
	private KeywordsData keywords;

	/**
	 * Locations and institutions are lists, so they keep both order and duplicates.
	 */
	private List<String> locations = new ArrayList<String>();

	private List<String> institutions = new ArrayList<String>();

	/**
	 * Nothing in this class links a Roles entry to an institution. The two lists are separate, and
	 * each setter replaces only its own list.
	 */
	private List<Roles> institutionRoles = new ArrayList<Roles>();

	/**
	 * Contacts are full profiles, so serializing a profile also serializes its contacts, and their
	 * contacts in turn.
	 */
	private List<UserProfile> contacts = new ArrayList<UserProfile>();

	public UserProfile() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	public Set<String> getFlags() {
		return flags;
	}

	public void setFlags(Set<String> flags) {
		this.flags = flags;
	}

	public Set<String> getDisciplines() {
		return disciplines;
	}

	public void setDisciplines(Set<String> disciplines) {
		this.disciplines = disciplines;
	}

	public Set<String> getSubdisciplines() {
		return subdisciplines;
	}

	public void setSubdisciplines(Set<String> subdisciplines) {
		this.subdisciplines = subdisciplines;
	}

	public KeywordsData getKeywords() {
		return keywords;
	}

	public void setKeywords(KeywordsData keywords) {
		this.keywords = keywords;
	}

	public List<String> getLocations() {
		return locations;
	}

	public void setLocations(List<String> locations) {
		this.locations = locations;
	}

	public List<String> getInstitutions() {
		return institutions;
	}

	public void setInstitutions(List<String> institutions) {
		this.institutions = institutions;
	}

	public List<Roles> getInstitutionRoles() {
		return institutionRoles;
	}

	public void setInstitutionRoles(List<Roles> institutionRoles) {
		this.institutionRoles = institutionRoles;
	}

	public List<UserProfile> getContacts() {
		return contacts;
	}

	public void setContacts(List<UserProfile> contacts) {
		this.contacts = contacts;
	}

	/**
	 * The roles held in one institution of the profile.
	 */
	public static class Roles implements Serializable {

		private static final long serialVersionUID = 8015416418297862514L;

		/**
		 * Final and created empty. add appends to it and keeps duplicates, and getRoles returns
		 * this same list, so changes made through that list are seen here.
		 */
		private final List<String> roles = new ArrayList<String>();

		public void add(String role) {
			roles.add(role);
		}

		public List<String> getRoles() {
			return roles;
		}
	}
}
