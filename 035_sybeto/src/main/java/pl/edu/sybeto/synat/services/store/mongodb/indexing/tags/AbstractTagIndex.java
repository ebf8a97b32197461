/*
 * Template for tag indexes: the final getConfig takes the subclass's keys and base name, then adds
 * the "_idx" suffix and a descending "_id" key, and the flags are fixed to putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;
import pl.edu.sybeto.synat.services.store.mongodb.indexing.IndexConfigProvider;

public abstract class AbstractTagIndex implements IndexConfigProvider {

    protected final String INDEX_NAME_SUFFIX = "_idx";
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        addAdditionalKeys(config);
        config.setName(getIndexName() + INDEX_NAME_SUFFIX);
        // Added after the subclass keys, so _id is always the last field, which lets a query on
        // the tag fields sort by _id descending straight from the index.
        config.getKeys().put("_id", -1);

        return config;
    }
    
    //index name without the suffix
    protected abstract String getIndexName();
    
    //keys placed before the descending _id key
    protected abstract void addAdditionalKeys(DBIndexConfig config);

    @Override
    public final boolean putIntoCollection() {
        return true;
    }

    @Override
    public final boolean putIntoBinCollection() {
        return false;
    }

}
