/*
 * Maps one postal address of an organisation to LIC_ORGANISATION_ADDRESS. The ORGANISATION_ID
 * column here holds the link that PersistableOrganisation's address list mirrors, and the row is
 * deleted when its organisation is deleted or when it is taken out of that list.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/** An address of an organisation, as stored. */
@Entity
@Table(name = "LIC_ORGANISATION_ADDRESS")
@SequenceGenerator(name = "generator", sequenceName = "LIC_ORGANISATION_ADDRESS_SEQ")
public class PersistableOrganisationAddress extends PersistableEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Owning side of the link: set this as well as adding the address to the organisation's list,
	 * so both sides agree within the same session.
	 */
	@ManyToOne
	@JoinColumn(name = "ORGANISATION_ID")
	private PersistableOrganisation organisation;

	@Column(name = "STREET")
	private String street;

	/**
	 * Mapped with a length of 16; the other text columns keep the provider's default length.
	 */
	@Column(name = "CODE", length = 16)
	private String code;

	@Column(name = "CITY")
	private String city;

	@Column(name = "COUNTRY")
	private String country;

	/**
	 * A primitive, so it reads false until set and can't be null; the code here doesn't limit how
	 * many addresses of one organisation are flagged default.
	 */
	@Column(name = "IS_DEFAULT")
	private boolean isDefault;

	public PersistableOrganisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(PersistableOrganisation organisation) {
		this.organisation = organisation;
	}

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

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
