package pl.edu.sybeto.synat.services.registry.local;

import java.util.Collection;

/**
 * Chooses one of the found candidates. The registry calls this only with a non-empty collection.
 */
public interface ServiceSelectionStrategy {
    
    /**
     * Select service from list of service candidates accordingly to the strategy implemented 
     * in concrete class.
     * 
     * @param candidates Collection of all service candidates.
     * @return Concrete service selected from collection of service candidates.
     */
    ServiceCandidate selectService(Collection<ServiceCandidate> candidates);
    
}
