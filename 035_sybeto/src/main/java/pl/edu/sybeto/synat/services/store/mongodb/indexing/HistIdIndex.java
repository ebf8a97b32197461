/*
 * Supplies the MongoDB index definition for history collections: an ascending single-key index
 * named "_hid_" on the "_hid" field, enabled for hist collections only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

/**
 * Index over _hid in hist collections.
 */
@Component
public class HistIdIndex implements IndexConfigProvider {

    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        // A key value of 1 means ascending order in a MongoDB index specification.
        config.getKeys().put("_hid", 1);
        config.setName("_hid_");
        return config;
    }

    @Override
    public boolean putIntoCollection() {
        return false;
    }

    @Override
    public boolean putIntoHistCollection() {
        return true;
    }

    @Override
    public boolean putIntoBinCollection() {
        return false;
    }

}
