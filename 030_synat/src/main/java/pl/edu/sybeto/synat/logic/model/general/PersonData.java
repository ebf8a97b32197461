/*
 * Brief element data for a person, adding a surname and a portal role. Only the three-argument
 * constructor sets the surname, and no constructor sets the role, so the role stays null until
 * setPortalRole runs.
 */
package pl.edu.sybeto.synat.logic.model.general;

import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;

public class PersonData extends BriefElementData {
	private String surname;
	private PersonPortalRole portalRole;

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public PersonPortalRole getPortalRole() {
		return portalRole;
	}

	public void setPortalRole(PersonPortalRole portalRole) {
		this.portalRole = portalRole;
	}

	public PersonData() {
	}

	public PersonData(String id, String name) {
		super(id, name);
	}

	public PersonData(String id, String name, String surname) {
		super(id, name);
		this.surname = surname;
	}
}
