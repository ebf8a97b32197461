/*
 * Adds a user's first name, surname and login to the brief element data. There is only a
 * no-argument constructor, so the id, the name and these three values are all set through setters
 * and stay null until then.
 */
package pl.edu.sybeto.synat.portal.model.general;

/**
 * Brief data of a portal user.
 */
public class BriefUserData extends BriefElementData {

	private String firstName;

	private String surname;

	private String login;

	public BriefUserData() {
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
}
