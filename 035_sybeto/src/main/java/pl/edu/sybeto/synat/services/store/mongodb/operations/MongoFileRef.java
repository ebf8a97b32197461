package pl.edu.sybeto.synat.services.store.mongodb.operations;

import com.mongodb.DBRef;

/**
 * A reference to a file stored in GridFS and the file's length.
 */
public class MongoFileRef {

    private final DBRef ref;
    /**
     * The file's length as the store recorded it when the file was created.
     */
    private final long length;

    public MongoFileRef(DBRef ref, long length) {
        this.ref = ref;
        this.length = length;
    }

    public DBRef getRef() {
        return ref;
    }

    public long getLength() {
        return length;
    }
}
