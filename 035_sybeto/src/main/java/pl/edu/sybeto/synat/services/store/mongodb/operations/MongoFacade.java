package pl.edu.sybeto.synat.services.store.mongodb.operations;

import java.io.InputStream;
import java.util.Iterator;

import com.mongodb.DBObject;
import com.mongodb.DBRef;
import com.mongodb.WriteResult;
import com.mongodb.gridfs.GridFSDBFile;

/**
 * The operations of the record store on its MongoDB collection of current records and its GridFS
 * file store.
 */
public interface MongoFacade {

    WriteResult insertToCurrent(DBObject object);

    WriteResult udpateCurrent(DBObject query, DBObject object);

    WriteResult upsert(DBObject object);

    DBObject findOne(DBObject query);

    /**
     * Returns the removed document, or null when nothing matched.
     */
    DBObject findAndRemove(DBObject query);

    void remove(DBObject query);

    Iterator<DBObject> iterate(DBObject query);

    /**
     * Stores the content as a GridFS file under the id and returns its reference and length.
     */
    MongoFileRef createFile(String id, InputStream content);

    GridFSDBFile findBinary(DBRef ref);

    void removeBinary(DBRef ref);
}
