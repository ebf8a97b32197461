/*
 * Keeps first name and surname apart while storing their combined form as the inherited name.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class BriefUserData extends BriefElementData {
	private String firstName;
	private String surname;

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

	public BriefUserData() {
	}

	/**
	 * The name is built once, here, by UserProfileUtils.createFullName. Later setFirstName or
	 * setSurname calls do not update it.
	 */
	public BriefUserData(String id, String firstName, String surname) {
		super(id, pl.edu.sybeto.synat.logic.model.user.UserProfileUtils.createFullName(firstName, surname));
		this.firstName = firstName;
		this.surname = surname;
	}
}
