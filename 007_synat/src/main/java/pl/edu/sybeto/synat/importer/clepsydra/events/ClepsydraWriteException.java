/*
 * Adds nothing to ClepsydraException; its three constructors pass a message, a cause, or both,
 * unchanged to the superclass.
 */
package pl.edu.sybeto.synat.importer.clepsydra.events;

public class ClepsydraWriteException extends ClepsydraException{
    private static final long serialVersionUID = 1L;

    public ClepsydraWriteException(String message, Throwable ex) {
        super(message, ex);
    }
    
    public ClepsydraWriteException(String message) {
        super(message);
    }

    public ClepsydraWriteException(Throwable originalException) {
        super(originalException);
    }
}
