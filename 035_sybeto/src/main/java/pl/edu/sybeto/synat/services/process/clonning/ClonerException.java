package pl.edu.sybeto.synat.services.process.clonning;

/**
 * Exception thrown when cloning objects fails.
 **/
public class ClonerException extends Exception {

	/**
	 * Keep this value fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -6882723143048952736L;

	/**
	 * Creates a new instance of cloner exception.
	 * @param message exception message
	 */
	public ClonerException(String message) {
		super(message);
	}
	
	/**
	 * Creates a new instance of cloner exception with an embedded base cause.
	 * @param message exception message
	 * @param cause base exception of the thrown exception
	 */
	public ClonerException(String message, Throwable cause) {
		// Keeps the reflective or delegate failure as the cause for the caller.
		super(message, cause);
	}
}
