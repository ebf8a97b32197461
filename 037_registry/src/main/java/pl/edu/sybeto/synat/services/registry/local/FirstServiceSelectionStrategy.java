/*
 * Returns the first candidate in iteration order; an empty collection throws
 * NoSuchElementException.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.util.Collection;

public class FirstServiceSelectionStrategy implements ServiceSelectionStrategy {
    
    @Override
    public ServiceCandidate selectService(Collection<ServiceCandidate> candidates) {
        return candidates.iterator().next();
    }
    
}
