/*
 * Unchecked ClepsydraException for a query that cannot be interpreted. Catching ClepsydraException
 * handles it together with its sibling exceptions.
 */
package pl.edu.sybeto.synat.importer.clepsydra.events;

/**
 * Exception for situation when you put on incorrect query
 * 
 */
public class ClepsydraUnrecognizedQueryException extends ClepsydraException{

    private static final long serialVersionUID = 1L;

	public ClepsydraUnrecognizedQueryException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClepsydraUnrecognizedQueryException(String message) {
		super(message);
	}

	public ClepsydraUnrecognizedQueryException(Throwable cause) {
		super(cause);
	}

}
