package pl.edu.sybeto.synat.importer.clepsydra.api.criteria;

/**
 * Prepares query string from criteria.
 */
public interface CriteriaQuery {
    
    /**
     * Returns the fragment built from the added criteria, ready to append to a query.
     */
    public String prepareQuery();

}
