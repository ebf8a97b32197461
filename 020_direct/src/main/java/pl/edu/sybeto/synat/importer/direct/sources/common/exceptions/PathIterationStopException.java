/*
 * Signals that iteration over paths has stopped, carrying the usual message and cause variants of
 * ExtractorException.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.exceptions;

/**
 * Exception for signalling break in path iteration
 *
 */
public class PathIterationStopException extends ExtractorException {

	private static final long serialVersionUID = 8218434404338341071L;

	public PathIterationStopException() {
		super();
	}

	public PathIterationStopException(String message, Throwable cause) {
		super(message, cause);
	}

	public PathIterationStopException(String message) {
		super(message);
	}

	public PathIterationStopException(Throwable cause) {
		super(cause);
	}

}
