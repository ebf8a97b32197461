package pl.edu.sybeto.synat.tools.id;

/**
 * Generates unique identifiers.
 */
public interface IdentifierGenerator {

	/**
	 * Each call is expected to give an identifier not given before.
	 */
	String generate();
}
