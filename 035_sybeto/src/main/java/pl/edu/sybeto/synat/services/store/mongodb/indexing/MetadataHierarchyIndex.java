/*
 * Supplies a sparse, background-built compound index "m.structures_" on hierarchy then current
 * level, flagged for putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

@Component
public class MetadataHierarchyIndex implements IndexConfigProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        // Hierarchy leads, so queries on hierarchy alone or on hierarchy plus level use the index,
        // while a query on level alone does not.
        config.getKeys().put("m.structures.hierarchy", 1);
        config.getKeys().put("m.structures.current.level", 1);
        config.setName("m.structures_");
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
