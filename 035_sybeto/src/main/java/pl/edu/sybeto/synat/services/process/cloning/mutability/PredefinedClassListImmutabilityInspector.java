package pl.edu.sybeto.synat.services.process.cloning.mutability;

import java.util.List;

/**
 * Represents a simple immutability inspector which concludes given non-null object is immutable if and only if its
 * class is among the predefined list of candidates. A {@code null} object is considered immutable. The list can be
 * pre-filled via {@link #setPredefinedCandidates(List) dedicated setter}.
 * 
 * 
 */
public class PredefinedClassListImmutabilityInspector implements ImmutabilityInspector {

    protected List<Class<?>> predefinedCandidates;

    @Override
    public boolean isImmutable(Object object) {
        if (object != null) {
            // Matches by Class equality through contains, so subclasses of listed classes do not
            // match. An unset list throws NullPointerException for non-null objects, while null is
            // immutable regardless.
            return predefinedCandidates.contains(object.getClass());
        } else {
            return true;
        }
    }

    public void setPredefinedCandidates(List<Class<?>> predefinedCandidates) {
        this.predefinedCandidates = predefinedCandidates;
    }

}
