/*
 * Unchecked base of the extractor failures; since it extends RuntimeException, methods throwing it
 * need not declare it. Each constructor passes its arguments straight up.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.exceptions;

/**
 * Failure of extracting data from a package source.
 */
public class ExtractorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExtractorException() {
		super();
	}

	public ExtractorException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExtractorException(String message) {
		super(message);
	}

	public ExtractorException(Throwable cause) {
		super(cause);
	}

}
