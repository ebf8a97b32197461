package pl.edu.sybeto.synat.services.process.cloning.mutability;

/**
 * Immutability inspector which always concludes that given object is immutable.
 * 
 * 
 */
public class AlwaysImmutableInspector implements ImmutabilityInspector {

    /**
     * True for every input, including null. Inside a ComplexImmutabilityInspector it makes the
     * aggregate always true.
     */
    @Override
    public boolean isImmutable(Object object) {
        return true;
    }

}
