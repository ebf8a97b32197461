package pl.edu.sybeto.synat.services.store.mongodb.indexing;

/**
 * <p>
 * MongoDB collection indexes declaration interface
 * </p>
 * 
 *
 */
public interface IndexConfigProvider {
    
    /**
     * Each call should build a new config; callers may mutate the returned key and option maps.
     */
    DBIndexConfig getConfig();
    
    /**
     * Both flags may be true; the index is then created in each collection.
     */
    boolean putIntoCollection();
    
    boolean putIntoBinCollection();

    /**
     * Whether the index goes into the hist collections (the collections of old record versions).
     */
    default boolean putIntoHistCollection() {
        return false;
    }
}
