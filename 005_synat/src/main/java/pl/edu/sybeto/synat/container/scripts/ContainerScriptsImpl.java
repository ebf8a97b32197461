/*
 * Reads the restart script path from an injected configuration node under the key restart.
 */
package pl.edu.sybeto.synat.container.scripts;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * Simple implementation of {@link ContainerScripts}
 * 
 *
 */
public class ContainerScriptsImpl implements ContainerScripts {

	private ConfigurationNode configurationNode;
	
	/**
	 * Sets configuration node
	 * @param configurationNode
	 */
	public void setConfigurationNode(ConfigurationNode configurationNode) {
		this.configurationNode = configurationNode;
	}
	
	@Override
	public String getRestartScriptPath() {
		// With no node injected the path is null rather than an exception, so callers must handle
		// null.
		if(this.configurationNode != null) {
			return this.configurationNode.getString(PROPERTY_KEY_RESTART_SCRIPT);
		}
		return null;
	}

}
