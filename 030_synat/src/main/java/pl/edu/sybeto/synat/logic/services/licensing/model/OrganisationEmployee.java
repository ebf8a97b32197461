/*
 * Holds a contact's name, surname, email and phone as plain strings, plus a default flag, with no
 * format checks.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

/** A contact person of an organisation; one of them is the default. */
public class OrganisationEmployee extends BeanBase<OrganisationEmployee> {
	private String name;
	private String surname;
	private String email;
	private String phone;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Starts false. Nothing here stops several employees of one organisation from being marked
	 * default at once.
	 */
	private boolean isDefault;

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Writes the same field as setIsDefault, under the JavaBeans property name "default" instead
	 * of "isDefault".
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
