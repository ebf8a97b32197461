package pl.edu.sybeto.synat.api.services;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * Service which receives its configuration from the container.
 */
public interface ConfigurationAware {

	void setConfiguration(ConfigurationNode configuration);

	/**
	 * This tells the service that the configuration it was given has changed.
	 */
	void onConfigurationUpdated();
}
