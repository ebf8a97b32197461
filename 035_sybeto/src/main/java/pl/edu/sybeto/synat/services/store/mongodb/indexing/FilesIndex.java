/*
 * Supplies an ascending index on "files_id" named "files_id_1" and flags it for
 * putIntoBinCollection only, while putIntoCollection and the default putIntoHistCollection both
 * give false.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

/**
 * Requwired index by GridFS mechanism
 * 
 *
 */
@Component
public class FilesIndex implements IndexConfigProvider {
    /**
     * {@inheritDoc}
     */
    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        config.getKeys().put("files_id", 1);
        config.setName("files_id_1");
        return config;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean putIntoCollection() {
        return false;
    }
    @Override
    public boolean putIntoBinCollection() {
        return true;
    }
    
}
