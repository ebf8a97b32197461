/*
 * Mutable, serializable row of the resource contributor form. It holds an integer contributor id,
 * an originally approved id, an institution flag, name parts, a current id and e-mail, and a list
 * of affiliation ids. Every setter returns this, so a row can be filled in one chained expression.
 */
package pl.edu.sybeto.synat.logic.model.resource.managment;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang.StringUtils;

/** A contributor of a resource as entered in the resource form. */
public class ResourceContributor implements java.io.Serializable {
	private Integer contributorId;
	private String origApprovedId;
	private boolean institution;
	private String forenames;
	private String surname;
	private String canonicalName;
	private String currentId;
	private String currentEmail;
	/**
	 * Starts as an empty list, so a new row has no affiliations rather than null.
	 * setAffiliationIds replaces the list itself, not its contents.
	 */
	private List<String> affiliationIds = new ArrayList<String>();

	public Integer getContributorId() {
		return contributorId;
	}

	public ResourceContributor setContributorId(Integer contributorId) {
		this.contributorId = contributorId;
		return this;
	}

	public String getOrigApprovedId() {
		return origApprovedId;
	}

	public ResourceContributor setOrigApprovedId(String origApprovedId) {
		this.origApprovedId = origApprovedId;
		return this;
	}

	public boolean isInstitution() {
		return institution;
	}

	/**
	 * The flag does not affect isValidContributor, so an institution row still needs one of the
	 * three name fields.
	 */
	public ResourceContributor setInstitution(boolean institution) {
		this.institution = institution;
		return this;
	}

	public String getForenames() {
		return forenames;
	}

	public ResourceContributor setForenames(String forenames) {
		this.forenames = forenames;
		return this;
	}

	public String getSurname() {
		return surname;
	}

	public ResourceContributor setSurname(String surname) {
		this.surname = surname;
		return this;
	}

	public String getCanonicalName() {
		return canonicalName;
	}

	public ResourceContributor setCanonicalName(String canonicalName) {
		this.canonicalName = canonicalName;
		return this;
	}

	public String getCurrentId() {
		return currentId;
	}

	public ResourceContributor setCurrentId(String currentId) {
		this.currentId = currentId;
		return this;
	}

	public String getCurrentEmail() {
		return currentEmail;
	}

	public ResourceContributor setCurrentEmail(String currentEmail) {
		this.currentEmail = currentEmail;
		return this;
	}

	public List<String> getAffiliationIds() {
		return affiliationIds;
	}

	public ResourceContributor setAffiliationIds(List<String> affiliationIds) {
		this.affiliationIds = affiliationIds;
		return this;
	}

	public ResourceContributor() {
	}

	/**
	 * Sets only the contributor id, the approved id and the institution flag. Names, current id
	 * and e-mail stay null, so isValidContributor returns false until a name is set.
	 */
	public ResourceContributor(Integer contributorId, String origApprovedId, boolean institution) {
		this.contributorId = contributorId;
		this.origApprovedId = origApprovedId;
		this.institution = institution;
	}

	/** A form row counts as a contributor once it has a name. */
	public boolean isValidContributor() {
		// True when any one of canonical name, surname or forenames has a non-whitespace
		// character. For example, a row with only forenames "Ann" passes, while one whose three
		// fields are null, empty or spaces fails.
		return StringUtils.isNotBlank(canonicalName) || StringUtils.isNotBlank(surname) || StringUtils.isNotBlank(forenames);
	}
}
