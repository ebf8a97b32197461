/*
 * Extends an auditable base and records, for one organisation, the kind of IP change, its status,
 * the old and new range bounds, the IP version and a free-text comment. It is mapped to
 * LIC_IP_MODIFICATION and declares a generator over its own sequence. The link to the organisation
 * is owned here and written through ORGANISATION_ID.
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
import pl.edu.sybeto.synat.logic.common.model.AuditableEntity;

/** A requested change of an organisation's IP range, as stored. */
@Entity
@Table(name = "LIC_IP_MODIFICATION")
@SequenceGenerator(name = "generator", sequenceName = "LIC_IP_MODIFICATION_SEQ")
public class PersistableIpModification extends AuditableEntity {
	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn(name = "ORGANISATION_ID")
	private PersistableOrganisation organisation;

	/**
	 * The enums here are stored by constant name, type and status in 16-character columns and the
	 * version in 8. Renaming a constant breaks rows already saved.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "MODIFICATION_TYPE", length = 16)
	private IpModificationType type;

	/**
	 * Objects built in Java start as NEW; rows loaded by JPA get the stored value instead.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "STATUS", length = 16)
	private IpModificationStatus status = IpModificationStatus.NEW;

	/**
	 * Addresses are kept as text of up to 64 characters, which holds a full-form IPv6 address of
	 * 39 characters. Nothing here parses or checks them.
	 */
	@Column(name = "OLD_IP_FROM", length = 64)
	private String oldIpFrom;

	@Column(name = "OLD_IP_TO", length = 64)
	private String oldIpTo;

	@Column(name = "NEW_IP_FROM", length = 64)
	private String newIpFrom;

	@Column(name = "NEW_IP_TO", length = 64)
	private String newIpTo;

	/**
	 * Mapped to a TEXT column rather than a sized string, so no length is declared for the
	 * comment.
	 */
	@Column(name = "COMMENT", columnDefinition = "TEXT")
	private String comment;

	@Enumerated(EnumType.STRING)
	@Column(name = "IP_VERSION", length = 8)
	private IpVersion ipVersion;

	public PersistableOrganisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(PersistableOrganisation organisation) {
		this.organisation = organisation;
	}

	public IpModificationType getType() {
		return type;
	}

	public void setType(IpModificationType type) {
		this.type = type;
	}

	public IpModificationStatus getStatus() {
		return status;
	}

	public void setStatus(IpModificationStatus status) {
		this.status = status;
	}

	public String getOldIpFrom() {
		return oldIpFrom;
	}

	public void setOldIpFrom(String oldIpFrom) {
		this.oldIpFrom = oldIpFrom;
	}

	public String getOldIpTo() {
		return oldIpTo;
	}

	public void setOldIpTo(String oldIpTo) {
		this.oldIpTo = oldIpTo;
	}

	public String getNewIpFrom() {
		return newIpFrom;
	}

	public void setNewIpFrom(String newIpFrom) {
		this.newIpFrom = newIpFrom;
	}

	public String getNewIpTo() {
		return newIpTo;
	}

	public void setNewIpTo(String newIpTo) {
		this.newIpTo = newIpTo;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public IpVersion getIpVersion() {
		return ipVersion;
	}

	public void setIpVersion(IpVersion ipVersion) {
		this.ipVersion = ipVersion;
	}
}
