/*
 * Process-status exception that extends ServiceException and only forwards constructor arguments
 * to it.
 */
package pl.edu.sybeto.synat.services.process.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class ProcessStatusException extends ServiceException {

    /**
     * The empty body still implicitly calls ServiceException's no-argument constructor.
     */
    public ProcessStatusException() { }


    public ProcessStatusException(String messagePattern, Object... args) {

        super(messagePattern, args);

    }



    public ProcessStatusException(Throwable cause, String messagePattern, Object... args) {

        super(cause, messagePattern, args);

    }



    /**
     * Wraps a cause without a message pattern, forwarding it directly to ServiceException.
     */
    public ProcessStatusException(Throwable cause) {

        super(cause);

    }

}
