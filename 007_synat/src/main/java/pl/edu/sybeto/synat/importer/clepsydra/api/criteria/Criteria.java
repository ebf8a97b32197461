package pl.edu.sybeto.synat.importer.clepsydra.api.criteria;

/**
 * Interface for every criteria.
 * String generated from getCriteria method is a part of the query to clepsydra.
 */
public interface Criteria {
    
    /**
     * Checks the type of criteria like NextPageToken, Date, Order etc.
     * @param clazz criteria class to compare with
     * @return true if this criteria is of the given type
     */
    boolean isTypeOf(Class<?> clazz);
  
    /**
     * Returns the fragment that is appended as-is to the query, so it must carry its own
     * separators.
     */
    String getCriteria();
}
