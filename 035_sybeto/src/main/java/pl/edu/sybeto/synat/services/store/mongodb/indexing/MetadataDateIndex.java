/*
 * Supplies a sparse, background-built index "m.dates_" over three date fields, flagged for
 * putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

@Component
public class MetadataDateIndex implements IndexConfigProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        // With this order, equality on target value and type followed by a range or sort on date
        // can use the whole index.
        config.getKeys().put("m.dates.target.value", 1);
        config.getKeys().put("m.dates.type", 1);
        config.getKeys().put("m.dates.date", 1);
        config.setName("m.dates_");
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
