/*
 * Plain report row for one publication. It adds the publication's identifiers to the totals and
 * month counts inherited from ReportItem, and it has the same fields as
 * PersistablePublicationReportItem except the report link.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** A report row counting the downloads of one publication. */
public class PublicationReportItem extends ReportItem {
	/**
	 * Each of these fields starts as null and is simply held; nothing here checks or normalises
	 * it.
	 */
	private String bwmetaId;
	private String name;
	private String publisher;
	private String doi;
	private String issn;
	private String eissn;
	private String isbn;
	private String eisbn;
	/**
	 * Matches the field stored in the SECTION_LEVEL column of the persistable row.
	 */
	private String level;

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
