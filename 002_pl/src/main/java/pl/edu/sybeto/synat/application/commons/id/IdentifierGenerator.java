package pl.edu.sybeto.synat.application.commons.id;

/**
 * Makes new unique identifiers.
 */
public interface IdentifierGenerator {

    /**
     * Each call gives a new identifier, distinct from earlier ones.
     */
    String generate();
}
