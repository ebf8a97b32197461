/*
 * Supplies a sparse, background-built compound index "m.contributors_" on contributor id scheme
 * then value, flagged for putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

@Component
public class MetadataContributorIndex implements IndexConfigProvider {

    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        // Scheme goes first, so a query on scheme alone can use this index's prefix, but one on
        // value alone cannot.
        config.getKeys().put("m.contributors.ids.scheme", 1);
        config.getKeys().put("m.contributors.ids.value", 1);
        config.setName("m.contributors_");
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
