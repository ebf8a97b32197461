package pl.edu.sybeto.synat.services.process.clonning;

import java.util.List;

/**
 * Cloning utility implementation which encapsulates {@link Cloner} implementations
 * {@link #setCloners(java.util.List) set as delegates} and returns the first non-null result. If no delegate
 * produces a result, the last intercepted exception is rethrown, or {@code null} is returned if none occurred.
 * 
 * 
 */
public class ComplexCloner implements Cloner {

    protected List<Cloner> cloners;

    /**
     * {@inheritDoc}
     */
    @Override
    public <E> E clone(E source) throws ClonerException {
        ClonerException interceptedExc = null;
        // Delegates run in list order and the first non-null result wins. A failure is forgotten
        // if a later delegate succeeds.
        for (Cloner cloner : cloners) {
            try {
                E result = cloner.clone(source);
                if (result != null) {
                    return result;
                }
            } catch (ClonerException e) {
                // Only the last failure is kept and earlier ones are lost. An empty list returns
                // null.
                interceptedExc = e;
            }
        }
        if (interceptedExc != null) {
            throw interceptedExc;
        } else {
            return null;
        }
    }

    public void setCloners(List<Cloner> cloners) {
        this.cloners = cloners;
    }

}
