package pl.edu.sybeto.synat.logic.services.licensing;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportItemQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.DownloadsReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.GenerateReportRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportItem;

/**
 * Reports of the downloads of licensed publications.
 */
public interface LicensingReportService {

	/** Builds and stores the report the request asks for. */
	DownloadsReport generateReport(GenerateReportRequest request);

	/**
	 * Lists the stored reports that match the query, one page at a time.
	 */
	Page<DownloadsReport> fetchReports(PublicationReportQuery query);

	/**
	 * Lists the items of reports that match the query, one page at a time.
	 */
	Page<ReportItem> fetchReportItems(PublicationReportItemQuery query);

	/** The section type downloaded most often in the report. */
	String getMostCommonSectionType(Long reportId);
}
