package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.TitlegroupAssignment;

/**
 * Finds titlegroups for article with defined identifiers
 * Supports:
 * - OpenAccess resources 
 *
 */
public interface TitlegroupResolver {
    
    /**
     * Returns TitlegroupAssignment containing titlegroups found for the given article 
     * 
     * @param yElement
     * @param dataset
     * @return
     */
    TitlegroupAssignment findUsingYElement(YElement yElement, String dataset);
}
