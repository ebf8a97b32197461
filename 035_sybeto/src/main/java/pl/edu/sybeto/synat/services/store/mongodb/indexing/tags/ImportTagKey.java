/*
 * Import tag index with no extra fields, so its keys are {t.import: 1, _id: -1} and its name is
 * "importId_idx".
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;

@Component
public class ImportTagKey extends AbstractImportTagIndex {

    @Override
    protected String getIndexName() {
        return "importId";
    }

    @Override
    protected void addImportAdditionalKeys(DBIndexConfig config) {
        //never mind - just import
    }
}
