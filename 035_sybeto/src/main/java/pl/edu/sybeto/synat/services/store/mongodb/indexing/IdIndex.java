/*
 * Supplies a unique ascending index on "_id" named "_id_", flagged for putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

@Component
public class IdIndex implements IndexConfigProvider{

    /**
     * {@inheritDoc}
     */
    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        // The unique option makes MongoDB refuse a second document with an _id value already
        // present.
        config.addOption("unique", true);
        config.getKeys().put("_id", 1);
        config.setName("_id_");
        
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
