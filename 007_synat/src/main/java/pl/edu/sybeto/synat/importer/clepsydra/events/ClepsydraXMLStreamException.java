package pl.edu.sybeto.synat.importer.clepsydra.events;

/**
 * Exception throwing when Clepsydra have problem with reading XML or JAXB 
 * 
 */
public class ClepsydraXMLStreamException extends ClepsydraException{

    private static final long serialVersionUID = 1L;

	public ClepsydraXMLStreamException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClepsydraXMLStreamException(String message) {
		super(message);
	}

	public ClepsydraXMLStreamException(Throwable cause) {
		super(cause);
	}

}
