/*
 * Checked exception that the service interfaces declare, such as SitemapManager and
 * StatisticsManager. It carries a message, a cause or both.
 */
package eu.quavaza.service;

/**
 * Exception of the Quavaza services.
 */
public class QuavazaServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public QuavazaServiceException(String message) {
		super(message);
	}

	public QuavazaServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public QuavazaServiceException(Throwable cause) {
		super(cause);
	}
}
