/*
 * Unchecked extractor failure for a wrongly set up extractor; it extends ExtractorException, so
 * handlers of that type catch it too.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.exceptions;

/**
 * The extractor is set up wrongly.
 */
public class ConfigurationException extends ExtractorException {

	private static final long serialVersionUID = 1L;

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}

}
