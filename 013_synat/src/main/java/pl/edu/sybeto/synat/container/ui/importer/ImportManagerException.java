/*
 * A checked exception type whose four constructors hand an optional message and cause straight to
 * Exception.
 */
package pl.edu.sybeto.synat.container.ui.importer;

public class ImportManagerException extends Exception {

    public ImportManagerException() {
        super();
    }

    /**
     * Keeps the wrapped cause, so its stack trace is printed with this exception's.
     */
    public ImportManagerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImportManagerException(String message) {
        super(message);
    }

    public ImportManagerException(Throwable cause) {
        super(cause);
    }
}
