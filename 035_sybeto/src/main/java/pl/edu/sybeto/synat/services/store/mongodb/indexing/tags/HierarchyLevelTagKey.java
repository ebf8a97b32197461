/*
 * Tag index on "t.hierarchyLevel" plus a descending _id, named "hierarchyLevel_idx"; unlike the
 * import variant, it has no "t.import" prefix.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;

@Component
public class HierarchyLevelTagKey extends AbstractTagIndex {

    @Override
    protected String getIndexName() {
        return "hierarchyLevel";
    }

    @Override
    protected void addAdditionalKeys(DBIndexConfig config) {
        config.getKeys().put("t.hierarchyLevel", 1);
    }

}
