/*
 * Service exception for counter connection problems. It offers four constructor shapes passed
 * straight to the parent: none, a message pattern with arguments, a cause with a pattern, and a
 * cause alone.
 */
package pl.edu.sybeto.synat.logic.services.statistics.exceptions;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class CounterConnectionException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public CounterConnectionException() {
        super();
    }

    public CounterConnectionException(String messagePattern, Object... args) {
        super(messagePattern, args);
    }

    public CounterConnectionException(Throwable cause, String messagePattern, Object... args) {
        super(cause, messagePattern, args);
    }

    public CounterConnectionException(Throwable cause) {
        super(cause);
    }

}
