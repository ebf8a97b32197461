/*
 * Declares one hook for loading mail templates, which may fail with configuration or I/O errors.
 */
package pl.edu.sybeto.synat.logic.services.mail;

import java.io.IOException;

import org.apache.commons.configuration.ConfigurationException;

public interface BootstrapTemplateLoader {
	public void loadTempaltes() throws ConfigurationException, IOException;
	}
