/*
 * Unchecked exception with an optional message, so code can throw it through methods that declare
 * no exceptions.
 */
package pl.edu.sybeto.synat.services.process.stats.error.fatality;

/**
 * wyjatek informuje procesor o koniecznosci przerwania przetwarzania
 * 
 */
public class InterruptProcessingException extends RuntimeException {
    private static final long serialVersionUID = -5222485369507587947L;

    public InterruptProcessingException() {
        super();
    }

    public InterruptProcessingException(String message) {
        super(message);
    }

}
