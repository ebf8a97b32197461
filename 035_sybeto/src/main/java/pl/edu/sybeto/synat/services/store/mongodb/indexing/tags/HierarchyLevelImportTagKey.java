/*
 * Import tag index: the import base puts "t.import" first, this class adds "t.hierarchyLevel", and
 * the tag base appends a descending _id, named "hierarchy_idx".
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;

@Component
public class HierarchyLevelImportTagKey extends AbstractImportTagIndex {

    @Override
    protected String getIndexName() {
        return "hierarchy";
    }
    
    @Override
    protected void addImportAdditionalKeys(DBIndexConfig config) {
        config.getKeys().put("t.hierarchyLevel", 1);
    }
}
