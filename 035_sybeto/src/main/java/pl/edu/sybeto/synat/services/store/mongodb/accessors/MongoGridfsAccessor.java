/*
 * Gives a GridFS store on an injected database, and the collection that holds its file metadata.
 * The bucket starts as the GridFS default and can be changed with setBucket. The GridFS object is
 * created once, on the first call to getGridFs.
 */
package pl.edu.sybeto.synat.services.store.mongodb.accessors;

import org.springframework.beans.factory.annotation.Required;

import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.gridfs.GridFS;

/**
 * Gives a GridFS bucket of a MongoDB database and the collection of its files.
 */
public class MongoGridfsAccessor {

    private DB db;
    private String bucket = GridFS.DEFAULT_BUCKET;
    private GridFS gridFs;

    /**
     * Synchronized so that concurrent first calls create only one GridFS. A bucket set after the
     * first call does not reach the cached instance, though getCollection does use the new bucket.
     */
    public synchronized GridFS getGridFs() {
        if (gridFs == null) {
            gridFs = new GridFS(db, bucket);
        }
        return gridFs;
    }

    public DBCollection getCollection() {
        // GridFS keeps file metadata in the collection named bucket + ".files", for example
        // "fs.files" for the default bucket.
        return db.getCollection(bucket + ".files");
    }

    @Required
    public void setDb(DB db) {
        this.db = db;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
