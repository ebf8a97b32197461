/*
 * Serializable holder of a user's id, with name and surname as FilteredString values. The
 * one-argument constructor sets only the id, so both name fields stay null until their setters
 * run.
 */
package pl.edu.sybeto.synat.logic.model.general;

import pl.edu.sybeto.synat.logic.model.view.FilteredString;

public class GeneralUserData implements java.io.Serializable {
	private String id;
	private FilteredString name;
	private FilteredString surname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public FilteredString getName() {
		return name;
	}

	public void setName(FilteredString name) {
		this.name = name;
	}

	public FilteredString getSurname() {
		return surname;
	}

	public void setSurname(FilteredString surname) {
		this.surname = surname;
	}

	public GeneralUserData() {
	}

	public GeneralUserData(String id) {
		this.id = id;
	}
}
