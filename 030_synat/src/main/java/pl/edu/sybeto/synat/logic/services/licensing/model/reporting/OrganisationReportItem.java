package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** A report row counting the downloads of one organisation. */
public class OrganisationReportItem extends ReportItem {

}
