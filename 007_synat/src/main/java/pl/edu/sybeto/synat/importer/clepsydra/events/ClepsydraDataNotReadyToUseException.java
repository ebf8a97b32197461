package pl.edu.sybeto.synat.importer.clepsydra.events;

/**
 * Exception for situation when a implemented interface is used incorrect
 * 
 */
public class ClepsydraDataNotReadyToUseException extends ClepsydraException{

    private static final long serialVersionUID = 1L;

	public ClepsydraDataNotReadyToUseException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClepsydraDataNotReadyToUseException(String message) {
		super(message);
	}

	public ClepsydraDataNotReadyToUseException(Throwable cause) {
		super(cause);
	}

}
