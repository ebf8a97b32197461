/*
 * Tag index with keys {t.importDataSourceDefinition: 1, _id: -1} named
 * "importDataSourceDefinition_idx"; because it extends the plain tag base, "t.import" is not part
 * of it.
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;

@Component
public class ImportDatasourceDefinitionTagKey extends AbstractTagIndex {

    @Override
    protected String getIndexName() {
        return "importDataSourceDefinition";
    }
    
    @Override
    protected void addAdditionalKeys(DBIndexConfig config) {
        config.getKeys().put("t.importDataSourceDefinition", 1);
    }

}
