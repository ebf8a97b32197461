package pl.edu.sybeto.synat.importer.core.datasource.filetransfer;

import java.util.Properties;

/**
 * Checker of remote entities.
 * 
 * 
 */
public interface RemoteChecker {

	/**
	 * Check remote entities.
	 * 
	 * @param config
	 *            configuration
	 * @return retrieved remote entities
	 */
	String[] checkRemoteSources(Properties config);

	/**
	 * Get list of configurable features (property keys).
	 * 
	 * @return array of features
	 */
	String[] getFeatures();

}
