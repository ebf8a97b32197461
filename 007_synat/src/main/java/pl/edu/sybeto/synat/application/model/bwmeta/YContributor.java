/*
 * A contributor to an element: a role string, a person/institution flag, identifiers, names and
 * the ids of the affiliations it belongs to. The converter reads the role ("author", "editor",
 * "publisher"), the "surname" and "forenames" names or else the first name, and the affiliation
 * refs, which it resolves against the element's affiliations.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A contributor (person or institution) in a role, with names, ids, attributes and affiliation ids. */
public class YContributor extends ElWithIds<YContributor> {

	private String role;
	/**
	 * One flag covers both kinds: false means a person, so a new contributor counts as a person
	 * until marked otherwise.
	 */
	private boolean institution;
	private String identity;
	private String contributorId;
	/**
	 * Ids of affiliations. There is no bulk setter, so refs are only appended, and their order is
	 * kept.
	 */
	private List<String> affiliationRefs = new ArrayList<String>();

	public YContributor() {
	}

	public YContributor(String role, boolean institution) {
		this.role = role;
		this.institution = institution;
	}

	public String getRole() {
		return role;
	}

	public YContributor setRole(String role) {
		this.role = role;
		return this;
	}

	public boolean isInstitution() {
		return institution;
	}

	public boolean isPerson() {
		return !institution;
	}

	public YContributor setPerson(boolean person) {
		// setPerson(true) clears the institution flag, and setPerson(false) sets it.
		this.institution = !person;
		return this;
	}

	public YContributor setInstitution(boolean institution) {
		this.institution = institution;
		return this;
	}

	public String getIdentity() {
		return identity;
	}

	public YContributor setIdentity(String identity) {
		this.identity = identity;
		return this;
	}

	public String getContributorId() {
		return contributorId;
	}

	public YContributor setContributorId(String contributorId) {
		this.contributorId = contributorId;
		return this;
	}

	public List<String> getAffiliationRefs() {
		return affiliationRefs;
	}

	public YContributor addAffiliationRef(String affiliationRef) {
		affiliationRefs.add(affiliationRef);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YContributor)) {
			return false;
		}
		YContributor c = (YContributor) o;
		// Compares every field, including the order of affiliation refs; hashCode uses only a
		// subset of these fields.
		return institution == c.institution && YRichText.eq(role, c.role) && YRichText.eq(identity, c.identity) && YRichText.eq(contributorId, c.contributorId)
				&& affiliationRefs.equals(c.affiliationRefs) && names.equals(c.names) && descriptions.equals(c.descriptions)
				&& ids.equals(c.ids) && attributes.equals(c.attributes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { role, institution, identity, names, ids });
	}
}
