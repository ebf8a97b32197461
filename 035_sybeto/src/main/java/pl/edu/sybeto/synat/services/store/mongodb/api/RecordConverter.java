package pl.edu.sybeto.synat.services.store.mongodb.api;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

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

    /**
     * Reads a record stored as one document (_id or, in a hist collection, _hid; v, ts, t, p, a).
     */
    public Record convertDBObjectToRecord(BasicDBObject dbObject, boolean isDeleted, String[] partPaths, boolean historical);

    /**
     * Builds the document of a record; binary part contents are stored through the binary content manager.
     */
    public DBObject convertRecordToDBObject(Record record);
}
