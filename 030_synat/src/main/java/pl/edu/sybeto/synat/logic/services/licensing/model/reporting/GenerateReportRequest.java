/*
 * Describes a report to generate: its type and grouping, a date range, and three id lists
 * selecting organisations, groups and collections. A plain serializable bean whose lists start
 * empty rather than null, so callers can add ids straight away.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** What a downloads report is to cover: which organisations, groups and collections, which dates, and how it is grouped. */
public class GenerateReportRequest implements java.io.Serializable {
	private ReportType reportType;
	private ReportAggregation reportAggregation;
	/**
	 * Nothing here checks that both bounds are set or that intervalFrom comes before intervalTo.
	 */
	private Date intervalFrom;
	private Date intervalTo;
	/**
	 * Each list starts empty; a setter given null replaces it, and the getter then returns null.
	 */
	private List<Long> organisationIds = new ArrayList<Long>();
	private List<Long> organisationGroupIds = new ArrayList<Long>();
	private List<Long> collectionIds = new ArrayList<Long>();

	public ReportType getReportType() {
		return reportType;
	}

	public void setReportType(ReportType reportType) {
		this.reportType = reportType;
	}

	public ReportAggregation getReportAggregation() {
		return reportAggregation;
	}

	public void setReportAggregation(ReportAggregation reportAggregation) {
		this.reportAggregation = reportAggregation;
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

	public List<Long> getOrganisationIds() {
		return organisationIds;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to it show through here; the
	 * same holds for the other two list setters.
	 */
	public void setOrganisationIds(List<Long> organisationIds) {
		this.organisationIds = organisationIds;
	}

	public List<Long> getOrganisationGroupIds() {
		return organisationGroupIds;
	}

	public void setOrganisationGroupIds(List<Long> organisationGroupIds) {
		this.organisationGroupIds = organisationGroupIds;
	}

	public List<Long> getCollectionIds() {
		return collectionIds;
	}

	public void setCollectionIds(List<Long> collectionIds) {
		this.collectionIds = collectionIds;
	}
}
