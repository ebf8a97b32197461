/*
 * Collects the keys and options documents for one MongoDB ensureIndex call; the index name is kept
 * among the options under "name".
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import com.mongodb.BasicDBObject;

/**
 * Wrapper on mongodb ensureIndex method's arguments. See {@link com.mongodb.DBCollection#ensureIndex(DBObject, DBObject)}
 * 
 *
 */
public class DBIndexConfig {
    protected static final String NAME = "name";

    /**
     * Providers fill this through getKeys, and the order of their put calls becomes the field
     * order of a compound index, since BasicDBObject keeps insertion order.
     */
    private final BasicDBObject keys = new BasicDBObject();
    private final BasicDBObject options = new BasicDBObject();
    
    public BasicDBObject getOptions() {
        return options;
    }
    
    public void addOption(String key, Object value){
        options.put(key, value);
    }
    
    public void setName(String name){
        addOption(NAME, name);
    }
    
    public String getName(){
        return options.getString(NAME);
    }

    public BasicDBObject getKeys() {
        return keys;
    }
}
