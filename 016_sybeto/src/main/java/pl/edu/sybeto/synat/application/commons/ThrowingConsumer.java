package pl.edu.sybeto.synat.application.commons;

/**
 * Consumer that may throw a checked exception.
 */
@FunctionalInterface
public interface ThrowingConsumer<T, E extends Exception> {

    /**
     * Lets a lambda pass its checked exception E on to the caller instead of wrapping it.
     */
    void accept(T t) throws E;

}
