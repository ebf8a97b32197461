/*
 * Maps one IP range of an organisation to LIC_ORGANISATION_IP with audit data. The organisation
 * owns these rows: they are saved, deleted and orphan-removed through its ips list, while
 * ORGANISATION_ID here holds the link. A range may also point, through REMOVE_MODIFICATION_ID, at
 * one PersistableIpModification.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import pl.edu.sybeto.synat.logic.common.model.AuditableEntity;

/** An accepted IP range of an organisation, as stored; a pending removal points at its modification. */
@Entity
@Table(name = "LIC_ORGANISATION_IP")
@SequenceGenerator(name = "generator", sequenceName = "LIC_ORGANISATION_IP_SEQ")
public class PersistableOrganisationIp extends AuditableEntity {
	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn(name = "ORGANISATION_ID")
	private PersistableOrganisation organisation;

	/**
	 * Bounds are kept as text up to 64 characters, enough for the written form of an IPv6 address;
	 * ipVersion tells how to read them.
	 */
	@Column(name = "IP_FROM", length = 64)
	private String ipFrom;

	@Column(name = "IP_TO", length = 64)
	private String ipTo;

	/**
	 * Stored by constant name in up to 8 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "IP_VERSION", length = 8)
	private IpVersion ipVersion;

	/**
	 * A TEXT column, so the comment isn't bound by a varchar length.
	 */
	@Column(name = "COMMENT", columnDefinition = "TEXT")
	private String comment;

	/**
	 * Many ranges may point at the same modification; this side owns the foreign key and cascades
	 * nothing, so the modification has to be saved before or with the range.
	 */
	@ManyToOne
	@JoinColumn(name = "REMOVE_MODIFICATION_ID")
	private PersistableIpModification currentRemoveModification;

	public PersistableOrganisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(PersistableOrganisation organisation) {
		this.organisation = organisation;
	}

	public String getIpFrom() {
		return ipFrom;
	}

	public void setIpFrom(String ipFrom) {
		this.ipFrom = ipFrom;
	}

	public String getIpTo() {
		return ipTo;
	}

	public void setIpTo(String ipTo) {
		this.ipTo = ipTo;
	}

	public IpVersion getIpVersion() {
		return ipVersion;
	}

	public void setIpVersion(IpVersion ipVersion) {
		this.ipVersion = ipVersion;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public PersistableIpModification getCurrentRemoveModification() {
		return currentRemoveModification;
	}

	public void setCurrentRemoveModification(PersistableIpModification currentRemoveModification) {
		this.currentRemoveModification = currentRemoveModification;
	}
}
