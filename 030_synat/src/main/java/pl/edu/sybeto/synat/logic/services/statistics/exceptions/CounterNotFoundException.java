/*
 * Service exception for a counter that cannot be found. Each of its four constructors forwards to
 * the matching parent constructor, whether it takes nothing, a message pattern with arguments, a
 * cause plus a pattern, or a cause alone.
 */
package pl.edu.sybeto.synat.logic.services.statistics.exceptions;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class CounterNotFoundException extends ServiceException {

    
    private static final long serialVersionUID = 1L;

    public CounterNotFoundException() {
        super();
    }

    public CounterNotFoundException(String messagePattern, Object... args) {
        super(messagePattern, args);
    }

    public CounterNotFoundException(Throwable cause, String messagePattern, Object... args) {
        super(cause, messagePattern, args);
    }

    public CounterNotFoundException(Throwable cause) {
        super(cause);
    }

}
