/*
 * Supplies an ascending index on "m.structures.ancestors.identity" named
 * "m.structures.ancestors_", flagged for putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

@Component
public class MetadataAncestorsIndex implements IndexConfigProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        config.getKeys().put("m.structures.ancestors.identity", 1);
        config.setName("m.structures.ancestors_");
        // Sparse leaves out documents that lack the field, and background lets MongoDB build the
        // index without blocking other work on the collection.
        config.addOption("sparse", true);
        config.addOption("background", true);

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
