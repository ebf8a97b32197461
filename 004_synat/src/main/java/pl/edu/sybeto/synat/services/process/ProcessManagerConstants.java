/*
 * Holds the key under which an estimated total is stored in an execution context.
 */
package pl.edu.sybeto.synat.services.process;

public interface ProcessManagerConstants {

    public static final String EXECUTION_CONTEXT_KEY_ESTIMATED_TOTAL = "estimatedTotal";

}
