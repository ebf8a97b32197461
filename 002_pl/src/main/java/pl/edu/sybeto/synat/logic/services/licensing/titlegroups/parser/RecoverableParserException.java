/*
 * Narrower ParserException subtype, so handlers catching ParserException also receive it, while
 * callers can catch this type separately.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser;

public class RecoverableParserException extends ParserException {
    
    private static final long serialVersionUID = -2614790080413319100L;

    /**
     * Implicitly calls ParserException's no-argument constructor, leaving message and cause unset.
     */
    public RecoverableParserException() {
        
    }

    public RecoverableParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public RecoverableParserException(String message) {
        super(message);
    }

    public RecoverableParserException(Throwable cause) {
        super(cause);
    }
}
