/*
 * Carries a generated report for download: its file name, MIME type and content as an InputStream.
 * The stream is held as given; it can be read only once, and nothing here closes it.
 */
package pl.edu.sybeto.synat.console.ui.licensing.model;

import java.io.InputStream;

/**
 * A generated report to download: file name, MIME type and content.
 */
public class GeneratedReportFile {

	private String fileName;

	private String mimeType;

	private InputStream reportData;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public InputStream getReportData() {
		return reportData;
	}

	public void setReportData(InputStream reportData) {
		this.reportData = reportData;
	}
}
