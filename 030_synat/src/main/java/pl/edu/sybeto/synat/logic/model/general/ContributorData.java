/*
 * Adds a contribution role, an email, affiliation texts and a numeric contributor id to the
 * inherited person data. The setter for the contributor id returns this, so it can be chained,
 * while the other setters return void.
 */
package pl.edu.sybeto.synat.logic.model.general;

import java.util.ArrayList;
import java.util.List;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;

public class ContributorData extends PersonData {
	private String role;
	private String email;
	/**
	 * Starts empty, so affiliations can be added before any setter call.
	 */
	private List<FilteredString> affiliations = new ArrayList<FilteredString>();

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<FilteredString> getAffiliations() {
		return affiliations;
	}

	public void setAffiliations(List<FilteredString> affiliations) {
		this.affiliations = affiliations;
	}

	/**
	 * Stays null unless setContributorId is called; no constructor sets it.
	 */
	private Integer contributorId;

	public ContributorData() {
	}

	/**
	 * The portal role goes through the inherited setter, while role is this class's own
	 * contribution role string.
	 */
	public ContributorData(String id, String name, String surname, PersonPortalRole portalRole, String role) {
		super(id, name, surname);
		setPortalRole(portalRole);
		this.role = role;
	}

	public Integer getContributorId() {
		return contributorId;
	}

	public ContributorData setContributorId(Integer contributorId) {
		this.contributorId = contributorId;
		return this;
	}
}
