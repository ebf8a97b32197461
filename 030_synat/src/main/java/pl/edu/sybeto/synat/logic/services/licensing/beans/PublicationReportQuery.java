/*
 * Adds three criteria to the generic query: the report type, its status and a report id, all null
 * until set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportStatus;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportType;

/** Finds generated downloads reports. */
public class PublicationReportQuery extends Query<PublicationReportQuery> {
	private ReportType type;
	private ReportStatus status;
	/**
	 * A boxed Long, so leaving it null is distinct from asking for id zero.
	 */
	private Long id;

	public ReportType getType() {
		return type;
	}

	public void setType(ReportType type) {
		this.type = type;
	}

	public ReportStatus getStatus() {
		return status;
	}

	public void setStatus(ReportStatus status) {
		this.status = status;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
