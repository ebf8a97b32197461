package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** Where a report stands in its generation. */
public enum ReportStatus {
	NEW, IN_PROGRESS, FINISHED, FAILED;
}
