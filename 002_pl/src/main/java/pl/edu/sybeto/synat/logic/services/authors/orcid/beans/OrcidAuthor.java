/*
 * Carries an ORCID author to users as a serializable bean. The id and name fields have setters,
 * while the emails, publications and additional-ids collections are final and have only getters.
 * Those collections are filled by changing the live objects the getters return, and they are never
 * null.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ORCID author as handed to users: ORCID id, names, emails, publication titles and the
 * external ids keyed by their type.
 */
public class OrcidAuthor implements Serializable {

	private static final long serialVersionUID = -4180345931567163398L;

	private String id;
	private String firstname;
	private String surname;
	private final List<String> emails = new ArrayList<String>();
	private final List<String> publications = new ArrayList<String>();
	/**
	 * A HashMap holds one value per id type: a second put for the same type overwrites the first,
	 * and iteration order is unspecified.
	 */
	private final Map<String, String> additionalIds = new HashMap<String, String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public List<String> getEmails() {
		return emails;
	}

	public List<String> getPublications() {
		return publications;
	}

	public Map<String, String> getAdditionalIds() {
		return additionalIds;
	}
}
