/*
 * Stores one organisation-report row, which counts the downloads of one organisation. The
 * "ORGANISATION" discriminator marks it among report item rows. It holds the owning side of the
 * link to its report, and the report's reportItems list is mapped by that field. Totals and month
 * counts come from the superclass.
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
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;

/** A report row counting the downloads of one organisation, as stored. */
@Entity
@DiscriminatorValue("ORGANISATION")
public class PersistableOrganisationReportItem extends PersistableAbstractReportItem<PersistableOrganisationReport> {
	private static final long serialVersionUID = 1L;

	/**
	 * JPA writes ORGANISATION_REPORT_ID from this field, so it must be set for the row to appear
	 * in its report's reportItems.
	 */
	@ManyToOne
	@JoinColumn(name = "ORGANISATION_REPORT_ID")
	private PersistableOrganisationReport report;

	/**
	 * The organisation whose downloads this row counts, joined through ORGANISATION_ID.
	 */
	@ManyToOne
	@JoinColumn(name = "ORGANISATION_ID")
	private PersistableOrganisation organisation;

	/**
	 * Narrows the superclass's generic report type to PersistableOrganisationReport.
	 */
	@Override
	public PersistableOrganisationReport getReport() {
		return report;
	}

	/**
	 * Sets only this side of the link and does not add the row to the report's list. Do both to
	 * keep the two in step in memory.
	 */
	@Override
	public void setReport(PersistableOrganisationReport report) {
		this.report = report;
	}

	public PersistableOrganisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(PersistableOrganisation organisation) {
		this.organisation = organisation;
	}
}
