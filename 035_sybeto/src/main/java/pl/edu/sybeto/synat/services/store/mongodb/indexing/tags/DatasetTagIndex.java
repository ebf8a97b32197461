/*
 * Tag index on "t.dataset"; the base getConfig yields keys {t.dataset: 1, _id: -1} and the name
 * "dataset_idx".
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;

@Component
public class DatasetTagIndex extends AbstractTagIndex {

    @Override
    protected String getIndexName() {
        return "dataset";
    }

    @Override
    protected void addAdditionalKeys(DBIndexConfig config) {
        config.getKeys().put("t.dataset", 1);
    }

}
