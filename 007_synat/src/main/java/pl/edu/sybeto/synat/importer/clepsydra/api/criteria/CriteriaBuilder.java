package pl.edu.sybeto.synat.importer.clepsydra.api.criteria;

/**
 * The CriteriaBuilder for building query string base on criteria.
 */
public interface CriteriaBuilder {
    
    /**
     * Add criteria.
     * @param criteria Criteria instance.
     * @return CriteriaBuilder instance for adding many criteria.
     */
    CriteriaBuilder addCriteria(Criteria criteria);

    /**
     * Generate query based on previously added criteria instances.
     * @return CriteriaQuery instance.
     */
    CriteriaQuery build();    
}
