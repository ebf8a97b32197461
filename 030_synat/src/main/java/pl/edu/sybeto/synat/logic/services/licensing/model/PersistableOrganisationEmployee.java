/*
 * Maps a contact person of an organisation to LIC_ORGANISATION_EMPLOYEE, linked through
 * ORGANISATION_ID; rows are saved and deleted with their organisation and deleted when dropped
 * from its employee list.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/** A contact person of an organisation, as stored. */
@Entity
@Table(name = "LIC_ORGANISATION_EMPLOYEE")
@SequenceGenerator(name = "generator", sequenceName = "LIC_ORGANISATION_EMPLOYEE_SEQ")
public class PersistableOrganisationEmployee extends PersistableEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Owning side of the link; set it together with adding the employee to the organisation's
	 * list.
	 */
	@ManyToOne
	@JoinColumn(name = "ORGANISATION_ID")
	private PersistableOrganisation organisation;

	@Column(name = "NAME")
	private String name;

	@Column(name = "SURNAME")
	private String surname;

	@Column(name = "EMAIL")
	private String email;

	/**
	 * Mapped with a length of 64.
	 */
	@Column(name = "PHONE", length = 64)
	private String phone;

	/**
	 * A primitive flag that starts false; nothing in this class keeps a single default contact per
	 * organisation.
	 */
	@Column(name = "IS_DEFAULT")
	private boolean isDefault;

	public PersistableOrganisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(PersistableOrganisation organisation) {
		this.organisation = organisation;
	}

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

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
