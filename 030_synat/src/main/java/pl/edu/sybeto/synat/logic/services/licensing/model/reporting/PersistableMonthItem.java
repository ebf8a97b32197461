/*
 * Stores, in LIC_REPORT_MONTH_ITEM, how many downloads one report row had in one month. Ids come
 * from the LIC_REPORT_MONTH_ITEM_SEQ sequence through the generator named "generator". The row is
 * linked back to its report item through REPORT_ITEM_ID, and a report row can have many of these
 * month items.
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
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/** How many downloads a report row counts in one month, as stored. */
@Entity
@Table(name = "LIC_REPORT_MONTH_ITEM")
@SequenceGenerator(name = "generator", sequenceName = "LIC_REPORT_MONTH_ITEM_SEQ")
public class PersistableMonthItem extends PersistableEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Owning side of the link, so JPA writes REPORT_ITEM_ID from this field. The wildcard lets a
	 * month count belong to either a PersistablePublicationReportItem or a
	 * PersistableOrganisationReportItem.
	 */
	@ManyToOne
	@JoinColumn(name = "REPORT_ITEM_ID")
	private PersistableAbstractReportItem<?> reportItem;

	/**
	 * Calendar year, stored as given with no range check.
	 */
	@Column(name = "YEAR_NO")
	private int year;

	/**
	 * Month number, stored as given with no range check.
	 */
	@Column(name = "MONTH_NO")
	private int month;

	/**
	 * Downloads in that month. It is an int, unlike ReportItem's Long totals, so one month is
	 * capped at Integer.MAX_VALUE.
	 */
	@Column(name = "COUNT_NO")
	private int count;

	public PersistableAbstractReportItem<?> getReportItem() {
		return reportItem;
	}

	public void setReportItem(PersistableAbstractReportItem<?> reportItem) {
		this.reportItem = reportItem;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
