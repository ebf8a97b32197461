package pl.edu.sybeto.synat.api.services.configuration;

/**
 * Gives the configuration node under a prefix.
 */
public interface ConfigurationFactory {

	/**
	 * Keys of the returned node are relative to the given prefix.
	 */
	ConfigurationNode retrieveConfiguration(String prefix);
}
