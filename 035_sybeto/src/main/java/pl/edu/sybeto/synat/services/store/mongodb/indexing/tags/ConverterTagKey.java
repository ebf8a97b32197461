/*
 * Tag index whose keys the base getConfig builds as {t.converter: 1, _id: -1}, under the name
 * "converter_idx".
 */
package pl.edu.sybeto.synat.services.store.mongodb.indexing.tags;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.store.mongodb.indexing.DBIndexConfig;

@Component
public class ConverterTagKey extends AbstractTagIndex {

    @Override
    protected String getIndexName() {
        return "converter";
    }

    @Override
    protected void addAdditionalKeys(DBIndexConfig config) {
        config.getKeys().put("t.converter", 1);
    }

}
