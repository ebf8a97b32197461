package pl.edu.sybeto.synat.importer.clepsydra.api.criteria;

/**
 * The CriteriaQuery processor.
 * From one criteria object generate three address for records, headers and count APIs.  
 */
public interface ClepsydraAddressMaker {
    
    /**
     * Each generate method builds its address from the string last passed to setCriteria.
     */
    public String generateHeaderAddress();
    
    public String generateRecordAddress();

    public String generateCountAddress();
    
    /**
     * Call this before any generate method so that the addresses include the criteria.
     */
    public void setCriteria(String criteria);
}
