package pl.edu.sybeto.synat.services.process.cloning.mutability;

/**
 * Defines a generic interface for a class whose responsibility is to determine whether a {@link Object passed object}
 * is immutable.
 * 
 * 
 */
public interface ImmutabilityInspector {

    /**
     * Asserts the object immutability. Note that this method should have no side effects.
     * 
     * @param object
     *            examined object
     * @return {@code true} if the object is safely immutable, {@code false} otherwise
     */
    boolean isImmutable(Object object);

}
