/*
 * Adds nothing to ClepsydraException; each constructor only forwards its message and/or cause to
 * the matching superclass constructor.
 */
package pl.edu.sybeto.synat.importer.clepsydra.events;

public class ClepsydraReadException extends ClepsydraException{
    private static final long serialVersionUID = 1L;

    public ClepsydraReadException(String message, Throwable ex) {
        super(message, ex);
    }
    
    public ClepsydraReadException(String message) {
        super(message);
    }

    public ClepsydraReadException(Throwable originalException) {
        super(originalException);
    }
}
