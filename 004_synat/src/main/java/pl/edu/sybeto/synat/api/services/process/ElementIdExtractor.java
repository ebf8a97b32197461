package pl.edu.sybeto.synat.api.services.process;

/**
 * Gives the identifier of a processed element.
 */
public interface ElementIdExtractor<T> {

	/**
	 * Returns the identifier under which the element is tracked.
	 */
	String extractId(T element);
}
