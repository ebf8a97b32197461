/*
 * Supplies an ascending single-field index on "ts" named "ts_"; it answers true for
 * putIntoCollection, false for putIntoBinCollection, and keeps the default false for
 * putIntoHistCollection.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

@Component
public class DateIndex implements IndexConfigProvider{
    /**
     * {@inheritDoc}
     */
    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        config.getKeys().put("ts", 1);
        config.setName("ts_");
        
        return config;
        
    }

    @Override
    public boolean putIntoCollection() {
        return true;
    }

    @Override
    public boolean putIntoBinCollection() {
        return false;
    }
}
