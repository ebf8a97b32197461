package pl.edu.sybeto.synat.services.process.cloning.mutability;

/**
 * Represents an inspector which assert the immutability of an object depending on the presence of a
 * {@link Immutable @Immutable} annotation in the object's class. A {@code null} object is considered immutable.
 * 
 * 
 */
public class AnnotationBasedImmutabilityInspector implements ImmutabilityInspector {

    @Override
    public boolean isImmutable(Object object) {
        if (object != null) {
            // Checks the runtime class only. Immutable is not @Inherited, so a subclass of an
            // annotated class needs its own annotation.
            return object.getClass().isAnnotationPresent(Immutable.class);
        } else {
            return true;
        }
    }

}
