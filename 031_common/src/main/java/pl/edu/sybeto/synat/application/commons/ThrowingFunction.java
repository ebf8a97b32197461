package pl.edu.sybeto.synat.application.commons;

/**
 * Function that may throw a checked exception.
 *
 * @param <I> input type
 * @param <O> output type
 * @param <E> exception type
 */
@FunctionalInterface
public interface ThrowingFunction<I, O, E extends Exception> {

    /**
     * Lets a lambda throw the checked exception E without wrapping it.
     */
    O apply(I input) throws E;

}
