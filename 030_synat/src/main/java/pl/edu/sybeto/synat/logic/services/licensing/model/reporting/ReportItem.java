package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.ArrayList;
import java.util.List;

/** A row of a downloads report with its totals and its counts by month. */
public class ReportItem implements java.io.Serializable {
	private Long id;
	private int total;
	private int htmlTotal;
	private int pdfTotal;
	private List<MonthItem> monthCounts = new ArrayList<MonthItem>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public List<MonthItem> getMonthCounts() {
		return monthCounts;
	}

	public void setMonthCounts(List<MonthItem> monthCounts) {
		this.monthCounts = monthCounts;
	}
}
