/*
 * Stores one publication-report row, which counts the downloads of one publication. Its
 * descriptive fields (bwmeta id, name, publisher, DOI, ISSN and eISSN, ISBN and eISBN, level) are
 * columns of the row itself, not a link to another entity, so the row keeps the values written
 * into it. The "PUBLICATION" discriminator marks it among report item rows. It holds the owning
 * side of the link its report's reportItems list is mapped by. Its fields match
 * PublicationReportItem, apart from the report link.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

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

/** A report row counting the downloads of one publication, as stored. */
@Entity
@DiscriminatorValue("PUBLICATION")
public class PersistablePublicationReportItem extends PersistableAbstractReportItem<PersistablePublicationReport> {
	private static final long serialVersionUID = 1L;

	/**
	 * Owning side of the link. It uses its own join column, PUBLICATION_REPORT_ID, distinct from
	 * the ORGANISATION_REPORT_ID used by organisation rows. If it is not set, the row is missing
	 * from its report's list.
	 */
	@ManyToOne
	@JoinColumn(name = "PUBLICATION_REPORT_ID")
	private PersistablePublicationReport report;

	@Column(name = "BWMETA_ID")
	private String bwmetaId;

	/**
	 * TEXT column, so long names are stored without a length cut.
	 */
	@Column(name = "NAME", columnDefinition = "TEXT")
	private String name;

	@Column(name = "PUBLISHER")
	private String publisher;

	@Column(name = "DOI")
	private String doi;

	@Column(name = "ISSN", length = 32)
	private String issn;

	@Column(name = "EISSN", length = 32)
	private String eissn;

	/**
	 * ISBN and EISBN are limited to 32 characters, like the ISSN columns.
	 */
	@Column(name = "ISBN", length = 32)
	private String isbn;

	@Column(name = "EISBN", length = 32)
	private String eisbn;

	/**
	 * The field is named level but the column is SECTION_LEVEL. JPQL uses "level" and native SQL
	 * uses SECTION_LEVEL.
	 */
	@Column(name = "SECTION_LEVEL")
	private String level;

	@Override
	public PersistablePublicationReport getReport() {
		return report;
	}

	/**
	 * Sets only this side; add the row to the report's reportItems as well for both to agree in
	 * memory.
	 */
	@Override
	public void setReport(PersistablePublicationReport report) {
		this.report = report;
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

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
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

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getEisbn() {
		return eisbn;
	}

	public void setEisbn(String eisbn) {
		this.eisbn = eisbn;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
