package pl.edu.sybeto.synat.services.configuration.impl;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationFactory;
import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * Configuration kept in an XML file (Apache Commons Configuration): hierarchical keys, e.g.
 * "container.export.remote.httpPort", with indexes for repeated elements ("service(0).serviceId").
 */
public class ConfigurationFactoryOaccXml extends XMLConfiguration implements ConfigurationFactory {

	private static final long serialVersionUID = 1L;

	public ConfigurationFactoryOaccXml(File file) throws ConfigurationException {
		super(file);
	}

	public ConfigurationFactoryOaccXml(URL url) throws ConfigurationException {
		super(url);
	}

	/**
	 * The resource must resolve to a URL; resources without one, such as in-memory byte arrays,
	 * throw IOException.
	 */
	public ConfigurationFactoryOaccXml(Resource resource) throws ConfigurationException, IOException {
		// Malformed XML throws ConfigurationException.
		super(resource.getURL());
	}

	/**
	 * The node under the prefix; the empty prefix gives the whole configuration.
	 */
	@Override
	public ConfigurationNode retrieveConfiguration(String prefix) {
		// Each call wraps this configuration anew; nodes under a prefix that occurs once write
		// through to it.
		return new ConfigurationNodeOacc(this).subset(prefix);
	}
}
