/*
 * Subclass of ClepsydraException whose constructors forward a message, a cause, or both, unchanged
 * to the superclass.
 */
package pl.edu.sybeto.synat.importer.clepsydra.events;

public class ClepsydraRestException extends ClepsydraException{
    private static final long serialVersionUID = 1L;

    public ClepsydraRestException(String message, Throwable ex) {
        super(message, ex);
    }
    
    public ClepsydraRestException(String message) {
        super(message);
    }

    public ClepsydraRestException(Throwable originalException) {
        super(originalException);
    }
}
