package pl.edu.sybeto.synat.licensing.titlegroups.parser;

/**
 * Parser error of one line, after which parsing may go on.
 */
public class RecoverableParserException extends ParserException {

    private static final long serialVersionUID = -2614790080413319100L;

    /**
     * A subtype of ParserException, so handlers of that exception catch it too.
     */
    public RecoverableParserException(String message) {
        super(message);
    }

}
