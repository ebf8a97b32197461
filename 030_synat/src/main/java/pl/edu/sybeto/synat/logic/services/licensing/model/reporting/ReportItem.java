/*
 * One row of a downloads report: an overall total, HTML and PDF totals, and a list of month
 * counts. PublicationReportItem and TotalReportItem extend it.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.ArrayList;
import java.util.List;

/** A row of a downloads report with its totals and its counts by month. */
public class ReportItem implements java.io.Serializable {
	private Long id;
	/**
	 * The totals start at 0L, not null, so they can be added to at once; passing null to a setter
	 * removes that guarantee.
	 */
	private Long total = 0L;
	private Long htmlTotal = 0L;
	private Long pdfTotal = 0L;
	/**
	 * Starts empty; the getter returns this list itself, so callers can add to it directly.
	 */
	private List<MonthItem> monthCounts = new ArrayList<MonthItem>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Long getHtmlTotal() {
		return htmlTotal;
	}

	public void setHtmlTotal(Long htmlTotal) {
		this.htmlTotal = htmlTotal;
	}

	public Long getPdfTotal() {
		return pdfTotal;
	}

	public void setPdfTotal(Long pdfTotal) {
		this.pdfTotal = pdfTotal;
	}

	public List<MonthItem> getMonthCounts() {
		return monthCounts;
	}

	public void setMonthCounts(List<MonthItem> monthCounts) {
		this.monthCounts = monthCounts;
	}
}
