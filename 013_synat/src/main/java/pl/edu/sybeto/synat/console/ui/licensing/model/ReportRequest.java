package pl.edu.sybeto.synat.console.ui.licensing.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Form backing bean for an organisation report. The set holds the chosen organisation ids, and
 * each boolean switches one part of the report on or off.
 */
public class ReportRequest implements Serializable {
	
	/**
	 * Must stay fixed for any serialized instance to keep deserializing after the class changes.
	 */
	private static final long serialVersionUID = 1078161944712436265L;
	
	/**
	 * Starts empty rather than null, so a request that selects no organisation still binds and
	 * iterates safely. The setter can replace it with any set, including null.
	 */
	private Set<Long> organisationId = new HashSet<Long>();
	
	/**
	 * Every part of the report defaults to on except extended, so a blank request produces the
	 * full standard report.
	 */
	private boolean name = true;
	
	private boolean nameEn = true;
	
	private boolean street = true;

	private boolean city = true;
	
	private boolean code = true;
	
	private boolean country = true;
	
	private boolean  person = true;
	
	private boolean email = true;
	
	private boolean ips = true;
	
	private boolean idInGroup = true;
	
	private boolean modifications = true;
	
	private boolean comments = true;
	
	private boolean polishChars = true;
	
	private boolean ipComments = true;
	
	private boolean cidrInsteadIp = true;
	
	/**
	 * This is the only flag that starts off, so the extended output appears only when it is asked
	 * for explicitly.
	 */
	private boolean extended = false;

	/**
	 * @param organisationId the organisationId to set
	 */
	public void setOrganisationId(Set<Long> organisationId) {
		this.organisationId = organisationId;
	}

	/**
	 * @return the organisationId
	 */
	public Set<Long> getOrganisationId() {
		return organisationId;
	}

	/**
	 * @return the name
	 */
	public boolean getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(boolean name) {
		this.name = name;
	}

	/**
	 * @return the nameEn
	 */
	public boolean getNameEn() {
		return nameEn;
	}

	/**
	 * @param nameEn the nameEn to set
	 */
	public void setNameEn(boolean nameEn) {
		this.nameEn = nameEn;
	}

	/**
	 * @return the street
	 */
	public boolean getStreet() {
		return street;
	}

	/**
	 * @param street the street to set
	 */
	public void setStreet(boolean street) {
		this.street = street;
	}

	/**
	 * @return the city
	 */
	public boolean getCity() {
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(boolean city) {
		this.city = city;
	}

	/**
	 * @return the code
	 */
	public boolean getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(boolean code) {
		this.code = code;
	}

	/**
	 * @return the country
	 */
	public boolean getCountry() {
		return country;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(boolean country) {
		this.country = country;
	}

	/**
	 * @return the person
	 */
	public boolean getPerson() {
		return person;
	}

	/**
	 * @param person the person to set
	 */
	public void setPerson(boolean person) {
		this.person = person;
	}

	/**
	 * @return the email
	 */
	public boolean getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(boolean email) {
		this.email = email;
	}

	/**
	 * @return the ips
	 */
	public boolean getIps() {
		return ips;
	}

	/**
	 * @param ips the ips to set
	 */
	public void setIps(boolean ips) {
		this.ips = ips;
	}

	/**
	 * @return the idInGroup
	 */
	public boolean getIdInGroup() {
		return idInGroup;
	}

	/**
	 * @param idInGroup the idInGroup to set
	 */
	public void setIdInGroup(boolean idInGroup) {
		this.idInGroup = idInGroup;
	}

	/**
	 * @return the modifications
	 */
	public boolean getModifications() {
		return modifications;
	}

	/**
	 * @param modifications the modifications to set
	 */
	public void setModifications(boolean modifications) {
		this.modifications = modifications;
	}

	/**
	 * @return the comments
	 */
	public boolean getComments() {
		return comments;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(boolean comments) {
		this.comments = comments;
	}

	/**
	 * @return the polishChars
	 */
	public boolean getPolishChars() {
		return polishChars;
	}

	/**
	 * @param polishChars the polishChars to set
	 */
	public void setPolishChars(boolean polishChars) {
		this.polishChars = polishChars;
	}

	/**
	 * @return the ipComments
	 */
	public boolean getIpComments() {
		return ipComments;
	}

	/**
	 * @param ipComments the ipComments to set
	 */
	public void setIpComments(boolean ipComments) {
		this.ipComments = ipComments;
	}

	/**
	 * @return the cidrInsteadIp
	 */
	public boolean getCidrInsteadIp() {
		// The getters use "get" rather than "is" even though the fields are primitive booleans.
		// The bean property names still come out as name, ips and so on.
		return cidrInsteadIp;
	}

	/**
	 * @param cidrInsteadIp the cidrInsteadIp to set
	 */
	public void setCidrInsteadIp(boolean cidrInsteadIp) {
		this.cidrInsteadIp = cidrInsteadIp;
	}

	public void setExtended(boolean extended) {
	    this.extended = extended;
	}

	public boolean getExtended() {
	    return extended;
	}
}
