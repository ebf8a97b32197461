/*
 * Exception type for parser failures, a BusinessException subtype whose constructors hand message
 * and cause straight to the superclass.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser;

import pl.edu.sybeto.synat.application.exception.BusinessException;

public class ParserException extends BusinessException {
    
    private static final long serialVersionUID = -27204431033636310L;

    /**
     * Sets no message or cause, relying on the superclass's no-argument constructor.
     */
    public ParserException() {
        
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }
}
