package pl.edu.sybeto.synat.importer.clepsydra.api.saver;

/**
 * The purpose of implementations of this interface is to generate a new unique id for object.  
 */
public interface IdGenerator {
    
    /**
     * Each call should return an id not returned before.
     */
    public String getNextId();
}
