package pl.edu.sybeto.synat.container.ui.importer;

/**
 * Name and size of an uploaded import pack.
 */
public class ImportInfo {

	private String filename;

	/**
	 * A long, so sizes beyond the int range still fit.
	 */
	private long size;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
