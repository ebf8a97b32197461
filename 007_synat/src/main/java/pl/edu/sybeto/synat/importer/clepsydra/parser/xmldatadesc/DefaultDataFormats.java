package pl.edu.sybeto.synat.importer.clepsydra.parser.xmldatadesc;

/**
 * Formats of values in CLEPSYDRA queries and answers.
 */
public final class DefaultDataFormats {

    /** Format of dates, as in {@link DefaultDataConstants#dateFormat}. */
    public static final String dateFormat = DefaultDataConstants.dateFormat;

    /**
     * Constants only; the class is never instantiated.
     */
    private DefaultDataFormats() {
    }

}
