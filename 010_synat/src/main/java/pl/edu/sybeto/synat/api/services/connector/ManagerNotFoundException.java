package pl.edu.sybeto.synat.api.services.connector;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Exception which is thrown when needed manager isn't accessible or doesn't exists in the system context.
 */
public class ManagerNotFoundException extends GeneralBusinessException {

    private static final long serialVersionUID = 2524388376889797613L;

    public ManagerNotFoundException() {
        super();
    }

    /**
     * The message pattern and arguments go to GeneralBusinessException unchanged, and formatting
     * them is left to it.
     */
    public ManagerNotFoundException(String messagePattern, Object... args) {
        super(messagePattern, args);
    }

    public ManagerNotFoundException(Throwable cause, String messagePattern, Object... args) {
        super(cause, messagePattern, args);
    }

    public ManagerNotFoundException(Throwable cause) {
        super(cause);
    }

}
