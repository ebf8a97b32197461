/*
 * Supplies the structure builder with elements read from the store. A record is fetched by id, its
 * BWmeta element is extracted and converted, and the result goes through the inherited build step.
 * The store must be injected before use.
 */
package pl.edu.sybeto.synat.portal.services.store.impl;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.utils.RecordBwmetaExtractor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureBuilder;

public class StoreElementStructureBuilder extends StructureBuilder implements InitializingBean {

    private StatelessStore store;

    /**
     * Returns null both when the store has no record for the id and when converting the extracted
     * element gives null, so callers cannot tell these cases apart.
     */
    public YElement getElement(String objectId) {
        Record record = store.fetchRecord(new RecordId(objectId), (String[]) null);
        if (record == null) {
            return null;
        }
        YElement element = BwmetaIndexUtils.fromYModel(RecordBwmetaExtractor.extractElement(record));
        if (element != null) {
            return build(element);
        }
        return null;
    }

    public void setStore(StatelessStore store) {
        this.store = store;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(store, "store required");
    }


}
