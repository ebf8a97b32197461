package pl.edu.sybeto.synat.services.process.cloning.mutability;

import java.util.List;

/**
 * Represents an aggregation of other immutability inspectors. The {@link #isImmutable(Object) object is characterized
 * immutable} as soon as any of the contained inspectors concludes that.
 * 
 * 
 */
public class ComplexImmutabilityInspector implements ImmutabilityInspector {

    protected List<ImmutabilityInspector> inspectors;

    @Override
    public boolean isImmutable(Object object) {
        // Stops at the first inspector that returns true, so later ones are not called. An empty
        // list gives false, and an unset list throws NullPointerException.
        for (ImmutabilityInspector current : inspectors) {
            if (current.isImmutable(object)) {
                return true;
            }
        }
        return false;
    }

    public void setInspectors(List<ImmutabilityInspector> inspectors) {
        this.inspectors = inspectors;
    }

}
