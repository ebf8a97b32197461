package pl.edu.sybeto.synat.services.store.mongodb.api;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.store.model.Record;

/**
 * Interface used to convert mongoDB object to object implementation.
 *
 */
public interface RecordConverter {

    /**
     * 
     * @param dbObject
     *            mongoDB record entry information
     * @param isExtended
     *            is Extended mode request
     * @param partTypes
     *            value of part types to retrieved requested only
     * @return record representation
     */
    public Record convertDBObjectToRecord(Map<String, ? extends Object> dbObject, boolean isExtended, String[] partTypes);
}
