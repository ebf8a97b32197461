/*
 * Maps an organisation to the LIC_ORGANISATION table, with ids drawn from LIC_ORGANISATION_SEQ and
 * audit data inherited from AuditableEntity. Five one-to-many lists hang off it, each owned on the
 * child side by a field named organisation, so a link is stored only when the child's organisation
 * is set; adding to a list alone writes no foreign key. Addresses, IPs and employees are saved,
 * deleted and orphan-removed with the organisation, IP modifications are cascaded but not
 * orphan-removed, and time periods are not cascaded at all.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.ArrayList;
import java.util.List;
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
import pl.edu.sybeto.synat.logic.common.model.AuditableEntity;

/** An organisation that licenses collections, as stored. */
@Entity
@Table(name = "LIC_ORGANISATION")
@SequenceGenerator(name = "generator", sequenceName = "LIC_ORGANISATION_SEQ")
public class PersistableOrganisation extends AuditableEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;

	@Column(name = "NAME_EN")
	private String nameEn;

	@Column(name = "BUSINESS_ID")
	private String businessId;

	@Column(name = "DEPARTMENT")
	private String department;

	/**
	 * Because of orphanRemoval, taking an address out of this list deletes its row on flush, not
	 * just the link.
	 */
	@OneToMany(mappedBy = "organisation", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<PersistableOrganisationAddress> addresses = new ArrayList<PersistableOrganisationAddress>();

	/**
	 * No cascade: time periods are saved and deleted on their own, and this list only reads the
	 * ones pointing here.
	 */
	@OneToMany(mappedBy = "organisation")
	private List<PersistableGroupTimePeriod> timePeriods = new ArrayList<PersistableGroupTimePeriod>();

	/**
	 * Cascaded but not orphan-removed, so dropping an entry from the list leaves its row in place,
	 * still pointing at this organisation.
	 */
	@OneToMany(mappedBy = "organisation", cascade = CascadeType.ALL)
	private List<PersistableIpModification> ipModifications = new ArrayList<PersistableIpModification>();

	/**
	 * Removing a range from this list deletes its row on flush.
	 */
	@OneToMany(mappedBy = "organisation", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<PersistableOrganisationIp> ips = new ArrayList<PersistableOrganisationIp>();

	@OneToMany(mappedBy = "organisation", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<PersistableOrganisationEmployee> employees = new ArrayList<PersistableOrganisationEmployee>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * Returns the mapped list itself, not a copy; with no setter for any of the five lists,
	 * callers change their contents in place.
	 */
	public List<PersistableOrganisationAddress> getAddresses() {
		return addresses;
	}

	public List<PersistableGroupTimePeriod> getTimePeriods() {
		return timePeriods;
	}

	public List<PersistableIpModification> getIpModifications() {
		return ipModifications;
	}

	public List<PersistableOrganisationIp> getIps() {
		return ips;
	}

	public List<PersistableOrganisationEmployee> getEmployees() {
		return employees;
	}
}
