/*
 * Lets callers read tags straight from a store record by passing the record's own tags to the
 * inherited getTags overload.
 */
package pl.edu.sybeto.synat.process.common.utils;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.application.commons.TagUtils;

public abstract class StoreUtils extends TagUtils {
    
    /**
     * A null record throws NullPointerException before delegating.
     */
    public static Map<String, String> getTags(Record storeRecord) {
        return getTags(storeRecord.getTags());
    }
}
