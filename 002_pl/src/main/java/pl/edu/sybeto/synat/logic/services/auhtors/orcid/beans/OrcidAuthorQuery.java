package pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans;

import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Query for ORCID authors stored here: by name parts and/or email, a page at a time.
 */
public class OrcidAuthorQuery extends Query<OrcidAuthorQuery> {

	private static final long serialVersionUID = 2467803153620498781L;

	/**
	 * ExtendedOrcidAuthorQuery copies these fields in its constructor. A field added here must be
	 * copied there too, or extended queries lose it.
	 */
	private String firstname;
	private String surname;
	private String email;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
