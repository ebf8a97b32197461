package pl.edu.sybeto.synat.api.services.connector.registry;

/**
 * Wyjątek rzucany w przypadku podania błędnych informacji o wersji danej usługi.
 * 
 */
public class IncorrectServiceVersionFormat extends RuntimeException {

    /** Serial version id. */
    private static final long serialVersionUID = 2892210088892674328L;

    /**
     * Constructor.
     */
    public IncorrectServiceVersionFormat() {
        // Being unchecked, this exception can leave any method without a throws clause.
        super();
    }

    /**
     * Constructor.
     */
    public IncorrectServiceVersionFormat(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor.
     */
    public IncorrectServiceVersionFormat(String message) {
        super(message);
    }

    /**
     * Constructor.
     */
    public IncorrectServiceVersionFormat(Throwable cause) {
        super(cause);
    }

}
