package pl.edu.sybeto.synat.importer.clepsydra.events;

/**
 * Exception for situation when incorrect event would be created, destroyed or interpreted
 * 
 */
public class ClepsydraUnrecognizedEventTypeException extends ClepsydraException{

    private static final long serialVersionUID = 1L;

	public ClepsydraUnrecognizedEventTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClepsydraUnrecognizedEventTypeException(String message) {
		super(message);
	}

	public ClepsydraUnrecognizedEventTypeException(Throwable cause) {
		super(cause);
	}

}
