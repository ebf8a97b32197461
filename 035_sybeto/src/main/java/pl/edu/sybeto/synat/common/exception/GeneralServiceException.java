package pl.edu.sybeto.synat.common.exception;

import org.slf4j.helpers.MessageFormatter;

/**
 * Unchecked exception of the platform services. The message may hold "{}" placeholders that are
 * filled with the arguments, in the manner of the loggers.
 */
public class GeneralServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public GeneralServiceException(String message, Object... args) {
        super(format(message, args), cause(args));
    }

    public GeneralServiceException(Throwable cause, String message, Object... args) {
        super(format(message, args), cause);
    }

    public GeneralServiceException(Throwable cause) {
        super(cause);
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is left as is, so a literal "{}" stays in it.
        return args == null || args.length == 0 ? message : MessageFormatter.arrayFormat(message, args).getMessage();
    }

    private static Throwable cause(Object... args) {
        // Only the last argument is checked: ("x {}", e) with e a Throwable gives cause e.
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }
}
