package pl.edu.sybeto.synat.tests.jbehave.console.model;

/**
 * A user to invite through the console: the values the invitation form is filled with.
 */
public class InviteUser {

	private String name;
	private String surname;
	private String email;
	/**
	 * Starts empty, unlike the other fields, which stay null until set.
	 */
	private String affiliation = "";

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}
}
