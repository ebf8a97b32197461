/*
 * Tag index with keys {t.objectClass: 1, _id: -1} named "objectClass_idx", which the base class
 * flags for putIntoCollection only.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;

@Component
public class ObjectClassTagIndex extends AbstractTagIndex {

    @Override
    protected String getIndexName() {
        return "objectClass";
    }

    @Override
    protected void addAdditionalKeys(DBIndexConfig config) {
        config.getKeys().put("t.objectClass", 1);
    }

}
