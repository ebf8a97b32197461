package pl.edu.sybeto.synat.importer.direct.sources.common.exceptions;

/**
 * The source is not what the extractor reads (no such directory, no package file).
 */
public class WrongSourceException extends ExtractorException {

	private static final long serialVersionUID = 1L;

	/**
	 * Also an ExtractorException. Tell it from ConfigurationException by its type, not by its
	 * message.
	 */
	public WrongSourceException() {
		super();
	}

	public WrongSourceException(String message, Throwable cause) {
		super(message, cause);
	}

	public WrongSourceException(String message) {
		super(message);
	}

	public WrongSourceException(Throwable cause) {
		super(cause);
	}

}
