package pl.edu.sybeto.synat.osgi.plugin;

/**
 * A package a bundle exports: its version (null when not given) and whether the bundle is an
 * optional dependency.
 */
public class ExportInfo {

	/**
	 * Plain bean: nothing is checked, so any field stays null or false until set.
	 */
	private String exportPackage;

	private String version;

	private boolean optional;

	public String getExportPackage() {
		return exportPackage;
	}

	public void setExportPackage(String exportPackage) {
		this.exportPackage = exportPackage;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}
}
