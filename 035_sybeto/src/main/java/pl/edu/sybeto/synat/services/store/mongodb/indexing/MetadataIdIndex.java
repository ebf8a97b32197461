/*
 * Supplies a sparse, background-built compound index "m.ids_" on identifier scheme then value,
 * flagged for putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

@Component
public class MetadataIdIndex implements IndexConfigProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        // A lookup by scheme and value uses both fields, and scheme alone uses the prefix, but
        // value alone cannot use this index.
        config.getKeys().put("m.ids.scheme", 1);
        config.getKeys().put("m.ids.value", 1);
        config.setName("m.ids_");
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
