/*
 * Signals a configuration problem. As a ClepsydraException it is unchecked, and its constructors
 * pass the message and cause straight to the superclass.
 */
package pl.edu.sybeto.synat.importer.clepsydra.events;

/**
 * Exception throwing when configuration is wrong
 * 
 */
public class ClepsydraConfigurationException extends ClepsydraException{

    private static final long serialVersionUID = 1L;

	public ClepsydraConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClepsydraConfigurationException(String message) {
		super(message);
	}

	public ClepsydraConfigurationException(Throwable cause) {
		super(cause);
	}

	
}
