/*
 * Abstract unchecked base for the Clepsydra exceptions. Extending RuntimeException frees callers
 * from declaring them, and each constructor forwards the message and cause unchanged.
 */
package pl.edu.sybeto.synat.importer.clepsydra.events;

/**
 * General Exceptions for Clepsydra module 
 * 
 */
public abstract class ClepsydraException extends RuntimeException{

    private static final long serialVersionUID = 1L;
    
    public ClepsydraException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public ClepsydraException(String message) {
        super(message);
    }
    
    public ClepsydraException(Throwable cause) {
        super(cause);
    }
    
}
