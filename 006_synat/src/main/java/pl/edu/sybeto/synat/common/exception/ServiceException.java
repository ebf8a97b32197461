package pl.edu.sybeto.synat.common.exception;

import org.slf4j.helpers.MessageFormatter;

/**
 * Base of the platform services' exceptions. Unchecked: callers catch it around calls that declare
 * nothing. The message may hold "{}" placeholders that are filled with the arguments; a Throwable
 * left over as the last argument becomes the cause.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException() {
        super();
    }

    public ServiceException(String messagePattern, Object... args) {
        super(format(messagePattern, args), cause(args));
    }

    public ServiceException(Throwable cause, String messagePattern, Object... args) {
        super(format(messagePattern, args), cause);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    private static Throwable cause(Object... args) {
        // A trailing Throwable becomes the cause even when a placeholder also prints it, e.g.
        // ("failed {}", e).
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }

    /**
     * With no arguments the pattern is kept as is, so "{}" stays in the message; otherwise slf4j
     * fills the placeholders in order.
     */
    private static String format(String messagePattern, Object... args) {
        return args == null || args.length == 0 ? messagePattern : MessageFormatter.arrayFormat(messagePattern, args).getMessage();
    }
}
