/*
 * Checked exception that ImportManager throws for configuration errors and invalid input files,
 * and to wrap I/O or store failures.
 */
package pl.edu.sybeto.synat.console.ui.importer;

public class ImportManagerException extends Exception {

    public ImportManagerException() {
        super();
    }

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
