/*
 * Base entity for one recorded publication download. It records what was downloaded, when, from
 * which IP and session, in which form and under which access type, with optional links to an
 * organisation, an organisation group and a collection. With SINGLE_TABLE inheritance every
 * subclass is stored in LIC_DOWNLOAD, and DOWNLOAD_KIND holds each subclass's discriminator value,
 * for example "JOURNAL" for PersistableJournalDownload. The class is abstract, so rows are always
 * created through a subclass. Ids come from LIC_DOWNLOAD_SEQ. Its fields mirror
 * PublicationDownload, except that id is not declared here and the links use persistable types.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/** A download of a publication under a licence or as open access, as recorded. */
@Entity
@Table(name = "LIC_DOWNLOAD")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DOWNLOAD_KIND")
@SequenceGenerator(name = "generator", sequenceName = "LIC_DOWNLOAD_SEQ")
public abstract class PersistablePublicationDownload extends PersistableEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the downloaded element, stored with the default column length.
	 */
	@Column(name = "BWMETA_ID")
	private String bwmetaId;

	/**
	 * Declared as TEXT rather than a sized column, so long publication names are not cut to a
	 * varchar limit.
	 */
	@Column(name = "NAME", columnDefinition = "TEXT")
	private String name;

	@Column(name = "DOI")
	private String doi;

	/**
	 * Limited to 32 characters, as is EISSN below.
	 */
	@Column(name = "ISSN", length = 32)
	private String issn;

	@Column(name = "EISSN", length = 32)
	private String eissn;

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DOWNLOAD_DATE")
	private Date downloadDate;

	/**
	 * 64 characters is enough for any IPv4 or IPv6 address in text form, since the longest IPv6
	 * form is 45.
	 */
	@Column(name = "IP", length = 64)
	private String ip;

	@Column(name = "SESSION_ID")
	private String sessionId;

	/**
	 * Stored by name ("HTML", "PDF", "OTHER") in a 16-character column. Reordering the constants
	 * therefore leaves stored rows valid, but renaming a constant does not.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "CONTENT_TYPE", length = 16)
	private PublicationContentType contentType;

	/**
	 * Also stored by name, so every AccessType constant name must fit in 16 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "ACCESS_TYPE", length = 16)
	private AccessType accessType;

	@ManyToOne
	@JoinColumn(name = "ORGANISATION_ID")
	private PersistableOrganisation organisation;

	@ManyToOne
	@JoinColumn(name = "ORGANISATION_GROUP_ID")
	private PersistableOrganisationGroup organisationGroup;

	@ManyToOne
	@JoinColumn(name = "COLLECTION_ID")
	private PersistableCollection collection;

	public String getBwmetaId() {
		return bwmetaId;
	}

	public void setBwmetaId(String bwmetaId) {
		this.bwmetaId = bwmetaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDoi() {
		return doi;
	}

	public void setDoi(String doi) {
		this.doi = doi;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public String getEissn() {
		return eissn;
	}

	public void setEissn(String eissn) {
		this.eissn = eissn;
	}

	public Date getDownloadDate() {
		return downloadDate;
	}

	/**
	 * Keeps the Date reference it is given, so mutating that Date afterwards changes this entity's
	 * value.
	 */
	public void setDownloadDate(Date downloadDate) {
		this.downloadDate = downloadDate;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public PublicationContentType getContentType() {
		return contentType;
	}

	public void setContentType(PublicationContentType contentType) {
		this.contentType = contentType;
	}

	public AccessType getAccessType() {
		return accessType;
	}

	public void setAccessType(AccessType accessType) {
		this.accessType = accessType;
	}

	public PersistableOrganisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(PersistableOrganisation organisation) {
		this.organisation = organisation;
	}

	public PersistableOrganisationGroup getOrganisationGroup() {
		return organisationGroup;
	}

	public void setOrganisationGroup(PersistableOrganisationGroup organisationGroup) {
		this.organisationGroup = organisationGroup;
	}

	public PersistableCollection getCollection() {
		return collection;
	}

	public void setCollection(PersistableCollection collection) {
		this.collection = collection;
	}
}
