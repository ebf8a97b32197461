/*
 * A plain serializable bean carrying a downloads report outside the persistence layer: the same
 * type, grouping, status, date range and generation start that PersistableAbstractReport stores,
 * plus the totals row as a ReportItem.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.Date;

/** A generated downloads report: what it covers, how it is grouped and its row of totals. */
public class DownloadsReport implements java.io.Serializable {
	/**
	 * Null until the report has been stored; toString then gives the text "Report null".
	 */
	private Long id;
	private ReportType type;
	private ReportAggregation aggregation;
	private ReportStatus status;
	/**
	 * The stored report keeps both bounds in DATE columns, so any time of day is dropped there;
	 * generationStart keeps a full timestamp.
	 */
	private Date intervalFrom;
	private Date intervalTo;
	private Date generationStart;
	/**
	 * Only the totals row is carried here, not the individual rows.
	 */
	private ReportItem totalReportItem;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ReportType getType() {
		return type;
	}

	public void setType(ReportType type) {
		this.type = type;
	}

	public ReportAggregation getAggregation() {
		return aggregation;
	}

	public void setAggregation(ReportAggregation aggregation) {
		this.aggregation = aggregation;
	}

	public ReportStatus getStatus() {
		return status;
	}

	public void setStatus(ReportStatus status) {
		this.status = status;
	}

	public Date getIntervalFrom() {
		return intervalFrom;
	}

	public void setIntervalFrom(Date intervalFrom) {
		this.intervalFrom = intervalFrom;
	}

	public Date getIntervalTo() {
		return intervalTo;
	}

	public void setIntervalTo(Date intervalTo) {
		this.intervalTo = intervalTo;
	}

	public Date getGenerationStart() {
		return generationStart;
	}

	public void setGenerationStart(Date generationStart) {
		this.generationStart = generationStart;
	}

	public ReportItem getTotalReportItem() {
		return totalReportItem;
	}

	public void setTotalReportItem(ReportItem totalReportItem) {
		this.totalReportItem = totalReportItem;
	}

	/** The report's name, its id (the Excel generator names each report's sheet by it). */
	@Override
	public String toString() {
		// Concatenation turns an id of 42 into "Report 42".
		return "Report " + id;
	}
}
