package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** The row that sums all the rows of a report. */
public class TotalReportItem extends ReportItem {

}
