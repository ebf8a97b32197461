package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** What a downloads report counts: journal articles or book sections. */
public enum ReportType {
	JOURNAL, BOOK;
}
