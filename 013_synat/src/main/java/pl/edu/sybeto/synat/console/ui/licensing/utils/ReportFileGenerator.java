package pl.edu.sybeto.synat.console.ui.licensing.utils;

import java.io.IOException;
import java.util.Set;

import pl.edu.sybeto.synat.console.ui.licensing.model.GeneratedReportFile;

/**
 * Writes the given usage reports to one downloadable file.
 */
public interface ReportFileGenerator {

	/**
	 * All requested reports go into one file. IOException comes from writing it.
	 */
	GeneratedReportFile generateReportFile(Set<Long> reportIds) throws IOException;
}
