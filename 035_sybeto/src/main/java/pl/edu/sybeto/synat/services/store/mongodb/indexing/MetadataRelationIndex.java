/*
 * Supplies a sparse, background-built compound index "m.relations_" on relation target value,
 * target scheme and type, flagged for putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing;

import org.springframework.stereotype.Component;

@Component
public class MetadataRelationIndex implements IndexConfigProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public DBIndexConfig getConfig() {
        DBIndexConfig config = new DBIndexConfig();
        // Target value leads, so a query must constrain it to use the index, and adding scheme and
        // then type narrows the match further.
        config.getKeys().put("m.relations.target.value", 1);
        config.getKeys().put("m.relations.target.scheme", 1);
        config.getKeys().put("m.relations.type", 1);
        config.setName("m.relations_");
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
