/*
 * Plain serializable form of one publication download, with no persistence mapping. It carries the
 * same values as PersistablePublicationDownload plus an id, and its links use the Organisation,
 * OrganisationGroup and Collection model types instead of persistable ones. It has no logic; all
 * values move in and out through its setters and getters.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.Date;

import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;

/** A download of a publication under a licence or as open access. */
public class PublicationDownload implements java.io.Serializable {
	/**
	 * A Long, so it stays null until a value is set.
	 */
	private Long id;
	private String bwmetaId;
	private String name;
	private String doi;
	private String issn;
	private String eissn;
	/**
	 * Held by reference, both in the setter and in the getter.
	 */
	private Date downloadDate;
	private String ip;
	private String sessionId;
	/**
	 * PublicationContentType.fromContentType can derive this from a MIME type. For example,
	 * "text/html; charset=UTF-8" gives HTML, "application/xhtml+xml" also gives HTML because it
	 * contains "html", and null gives OTHER. A type containing both "pdf" and "html" gives PDF,
	 * since "pdf" is checked first.
	 */
	private PublicationContentType contentType;
	private AccessType accessType;
	private Organisation organisation;
	private OrganisationGroup organisationGroup;
	/**
	 * Collection here is the licensing model type imported above, not java.util.Collection.
	 */
	private Collection collection;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public Organisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(Organisation organisation) {
		this.organisation = organisation;
	}

	public OrganisationGroup getOrganisationGroup() {
		return organisationGroup;
	}

	public void setOrganisationGroup(OrganisationGroup organisationGroup) {
		this.organisationGroup = organisationGroup;
	}

	public Collection getCollection() {
		return collection;
	}

	public void setCollection(Collection collection) {
		this.collection = collection;
	}
}
