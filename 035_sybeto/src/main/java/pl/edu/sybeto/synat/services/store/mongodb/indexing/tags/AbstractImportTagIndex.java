/*
 * Makes each import tag index start with "t.import": the final addAdditionalKeys puts that key
 * first and then calls addImportAdditionalKeys for any further fields.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;

public abstract class AbstractImportTagIndex extends AbstractTagIndex {

    @Override
    protected abstract String getIndexName();
    
    @Override
    protected final void addAdditionalKeys(DBIndexConfig config) {
        config.getKeys().put("t.import", 1);
        
        addImportAdditionalKeys(config);
    }
    
    protected abstract void addImportAdditionalKeys(DBIndexConfig config);

}
