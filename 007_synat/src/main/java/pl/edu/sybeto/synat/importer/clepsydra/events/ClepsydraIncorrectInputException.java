/*
 * Subclass of ClepsydraException with no state of its own; its three constructors pass a message,
 * a cause, or both straight to the superclass.
 */
package pl.edu.sybeto.synat.importer.clepsydra.events;

public class ClepsydraIncorrectInputException extends ClepsydraException{
    /**
     * Fixed at 1 so the serialized form does not change when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    public ClepsydraIncorrectInputException(String message, Throwable ex) {
        super(message, ex);
    }
    
    public ClepsydraIncorrectInputException(String message) {
        super(message);
    }

    public ClepsydraIncorrectInputException(Throwable originalException) {
        super(originalException);
    }
}
