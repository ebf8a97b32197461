/*
 * Checked exception that declares no fields or message of its own.
 */
package pl.edu.sybeto.synat.services.process.wrapper.exception;

public class ProcessAlreadyInterruptedException extends Exception {

    private static final long serialVersionUID = 3165819434473995321L;

}
