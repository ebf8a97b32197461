/*
 * Exception for errors while reading or parsing titlegroup definitions, built on
 * BusinessException.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.parser;

import pl.edu.sybeto.synat.application.exception.BusinessException;

public class ParserException extends BusinessException {

    private static final long serialVersionUID = -27204431033636310L;

    public ParserException() {
        super();
    }

    /**
     * The cause goes to the superclass inside an Object array, not as a Throwable cause.
     */
    public ParserException(String message, Throwable cause) {
        super(message, new Object[] { cause });
    }

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }

}
