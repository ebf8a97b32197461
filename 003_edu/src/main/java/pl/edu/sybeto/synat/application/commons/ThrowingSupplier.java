package pl.edu.sybeto.synat.application.commons;

/**
 * A supplier whose call may throw a checked exception.
 *
 * @param <O> type of the result
 * @param <E> type of the exception
 */
@FunctionalInterface
public interface ThrowingSupplier<O, E extends Exception> {

	/**
	 * The type of E lets callers catch or rethrow the exact checked exception rather than plain
	 * Exception.
	 */
	O get() throws E;
}
