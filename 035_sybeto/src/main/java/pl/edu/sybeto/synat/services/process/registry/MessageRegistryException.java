package pl.edu.sybeto.synat.services.process.registry;

/**
 * Thrown when the message registry cannot record a message.
 */
public class MessageRegistryException extends Exception {

    private static final long serialVersionUID = 1L;

    public MessageRegistryException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause so its stack trace is not lost.
     */
    public MessageRegistryException(String message, Throwable cause) {
        super(message, cause);
    }
}
