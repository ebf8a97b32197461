package pl.edu.sybeto.synat.services.registry.local;

import java.util.Collection;

/**
 * Finds all services that satisfy a query. The selection strategy then picks one of them.
 */
public interface ServiceCandidatesFinder {
    
    /**
     * List of candidates which are resolved in the process of satisfying provided criteria.
     * 
     * @param queryCriteria
     *            Criteria which define which services should be returned as a result
     * @return List of candidates which fulfill provided criteria.
     */
    Collection<ServiceCandidate> findCandidates(QueryCriteria queryCriteria);
    
}
