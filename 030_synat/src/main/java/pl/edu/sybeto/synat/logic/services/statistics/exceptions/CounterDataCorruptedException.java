/*
 * Service exception for counter data that is corrupted. Its four constructors each pass their
 * arguments unchanged to the parent: no arguments, a pattern with arguments, a cause with a
 * pattern, or just a cause.
 */
package pl.edu.sybeto.synat.logic.services.statistics.exceptions;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class CounterDataCorruptedException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public CounterDataCorruptedException() {
        super();
    }

    public CounterDataCorruptedException(String messagePattern, Object... args) {
        super(messagePattern, args);
    }

    public CounterDataCorruptedException(Throwable cause, String messagePattern, Object... args) {
        super(cause, messagePattern, args);
    }

    public CounterDataCorruptedException(Throwable cause) {
        super(cause);
    }

}
