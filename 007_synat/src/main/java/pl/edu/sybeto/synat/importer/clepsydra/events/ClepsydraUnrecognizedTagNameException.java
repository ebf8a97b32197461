/*
 * Unchecked ClepsydraException for a tag name that is not recognized. Catching ClepsydraException
 * handles it together with its sibling exceptions.
 */
package pl.edu.sybeto.synat.importer.clepsydra.events;

/**
 * Exception for situation when a tag name isn't recognized
 * 
 */
public class ClepsydraUnrecognizedTagNameException extends ClepsydraException{

    private static final long serialVersionUID = 1L;

	public ClepsydraUnrecognizedTagNameException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClepsydraUnrecognizedTagNameException(String message) {
		super(message);
	}

	public ClepsydraUnrecognizedTagNameException(Throwable cause) {
		super(cause);
	}

}
