/*
 * Base mapping for report rows: every row kind lives in LIC_REPORT_ITEM as one table, told apart
 * by ITEM_KIND. A row keeps an overall total, separate HTML and PDF totals, and a list of
 * per-month counts that is saved and deleted with it. Each subclass maps its own link to the
 * report, which is why getReport and setReport are abstract and typed by R.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.ArrayList;
import java.util.List;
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

/** A row of a downloads report as stored: its totals and its counts by month. */
@Entity
@Table(name = "LIC_REPORT_ITEM")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ITEM_KIND")
@SequenceGenerator(name = "generator", sequenceName = "LIC_REPORT_ITEM_SEQ")
public abstract class PersistableAbstractReportItem <R extends PersistableAbstractReport<?>> extends PersistableEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive ints: all three start at 0 and are never null.
	 */
	@Column(name = "TOTAL")
	private int total;

	@Column(name = "HTML_TOTAL")
	private int htmlTotal;

	@Column(name = "PDF_TOTAL")
	private int pdfTotal;

	/**
	 * Owned by PersistableMonthItem's reportItem field, so each month item needs that field set;
	 * loaded sorted by year then month, so December of one year comes before January of the next,
	 * though items added in memory keep insertion order until reloaded.
	 */
	@OneToMany(mappedBy = "reportItem", cascade = CascadeType.ALL)
	@OrderBy("year, month")
	private List<PersistableMonthItem> monthCounts = new ArrayList<PersistableMonthItem>();

	/** The report the row belongs to; null for the row of totals. */
	public abstract R getReport();

	/**
	 * Subclasses keep the report in their own mapped field, so the join column is declared there.
	 */
	public abstract void setReport(R report);

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getHtmlTotal() {
		return htmlTotal;
	}

	public void setHtmlTotal(int htmlTotal) {
		this.htmlTotal = htmlTotal;
	}

	public int getPdfTotal() {
		return pdfTotal;
	}

	public void setPdfTotal(int pdfTotal) {
		this.pdfTotal = pdfTotal;
	}

	public List<PersistableMonthItem> getMonthCounts() {
		return monthCounts;
	}
}
