/*
 * Holds street, postal code, city and country as plain strings, plus a default flag, with no
 * validation.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

/** An address of an organisation; one of them is the default. */
public class OrganisationAddress extends BeanBase<OrganisationAddress> {
	private String street;
	private String code;
	private String city;
	private String country;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Nothing here makes the flag unique among an organisation's addresses; setting it on one
	 * object leaves the others unchanged.
	 */
	private boolean isDefault;

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Writes the same field as setIsDefault. Having both setters lets the JavaBeans property names
	 * "isDefault" and "default" each write the flag.
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
