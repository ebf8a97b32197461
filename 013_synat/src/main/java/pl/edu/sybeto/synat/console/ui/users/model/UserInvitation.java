package pl.edu.sybeto.synat.console.ui.users.model;

/**
 * Form of an invitation of a new user: e-mail address, name and surname.
 */
public class UserInvitation {

	/**
	 * No field is checked here, and each stays null until bound.
	 */
	private String email;

	private String name;

	private String surname;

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
}
