package pl.edu.sybeto.synat.application.model.bwmeta;

/**
 * An object of the application model; also a Y-model exportable, so that the repository's element
 * metadata can carry it to the portal screens that read this model.
 */
public interface YExportable extends pl.edu.sybeto.model.bwmeta.y.YExportable {

	/**
	 * Re-declared so both belong to the application model's own contract.
	 */
	@Override
	String getId();

	@Override
	String getVersion();
}
