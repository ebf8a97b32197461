package eu.quavaza.common.rest;

/**
 * Thrown when the metadata of a record cannot be exported.
 */
public class MetadataExporterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, so every instance carries a message and the cause it wraps.
	 */
	public MetadataExporterException(String message, Throwable cause) {
		super(message, cause);
	}
}
