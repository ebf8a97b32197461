/*
 * Gives record storage code a small set of MongoDB calls. Document reads and writes go to the
 * accessor's collection, and binary content goes to the GridFS store of the GridFS accessor. Every
 * method dereferences the accessors without a check, so both required setters must have run first.
 * Binary content is written by createFile and later found or deleted through the DBRef it returns.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations;

import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.DBObject;
import com.mongodb.DBRef;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;
import com.mongodb.gridfs.GridFSDBFile;
import com.mongodb.gridfs.GridFSFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.store.mongodb.accessors.MongoAccessor;
import pl.edu.sybeto.synat.services.store.mongodb.accessors.MongoGridfsAccessor;

public class MongoFacadeImpl implements MongoFacade {

    protected MongoAccessor accessor;

    protected MongoGridfsAccessor gridfsAccessor;

    @Override
    public WriteResult insertToCurrent(DBObject object) {
        // Acknowledged write concern makes server-side insert errors, such as a duplicate _id,
        // surface as exceptions.
        return accessor.getCollection().insert(object, WriteConcern.ACKNOWLEDGED);

    }

    @Override
    public WriteResult udpateCurrent(DBObject query, DBObject object) {
        return accessor.getCollection().update(query, object);
    }

    @Override
    public DBObject findOne(DBObject query) {
        return accessor.getCollection().findOne(query);
    }

    @Override
    public DBObject findAndRemove(DBObject query) {
        return accessor.getCollection().findAndRemove(query);
    }

    @Override
    public void remove(DBObject query) {
        accessor.getCollection().remove(query);
    }

    @Override
    public Iterator<DBObject> iterate(DBObject query) {
        return accessor.getCollection().find(query);
    }

    @Override
    public void removeBinary(DBRef ref) {
        // An id of ObjectId type selects the GridFS lookup by id. Any other id is turned into a
        // string and passed to the String overload, which in this driver matches on file name.
        if (ref.getId() instanceof ObjectId) {
            ObjectId objectId = (ObjectId) ref.getId();
            gridfsAccessor.getGridFs().remove(objectId);
        }else{
            gridfsAccessor.getGridFs().remove(ref.getId().toString());
        }
        
    }

    @Override
    public GridFSDBFile findBinary(DBRef ref)  {
        if (ref.getId() instanceof ObjectId) {
            ObjectId objectId = (ObjectId) ref.getId();
            return gridfsAccessor.getGridFs().findOne(objectId);
        }else{
            return gridfsAccessor.getGridFs().findOne(ref.getId().toString());
        }
    }

    @Override
    public MongoFileRef createFile(String id, InputStream content) {
        // The id becomes the GridFS file name, and the true flag asks the driver to close the
        // stream once the content is persisted.
        GridFSFile fsFile = gridfsAccessor.getGridFs().createFile(content, id, true);
        fsFile.save();
        try {
            content.close();
        } catch (IOException e) {
            throw new GeneralServiceException(e, "Could not save binary data for path {}", id);
        }
        // The reference carries the generated file id and the stored length, so it can later be
        // passed to findBinary or removeBinary.
        return new MongoFileRef(new DBRef(gridfsAccessor.getCollection().getDB(), gridfsAccessor.getCollection().getName(), fsFile.getId()), fsFile.getLength());
    }

    @Override
    public WriteResult upsert(DBObject object) {
        // Replaces the whole document whose _id equals the object's _id, or inserts it when none
        // matches (upsert true, multi false).
        return accessor.getCollection().update(new BasicDBObjectBuilder().add("_id", object.get("_id")).get(), object, true, false);
    }

    @Required
    public void setGridfsAccessor(MongoGridfsAccessor gridfsAccessor) {
        this.gridfsAccessor = gridfsAccessor;
    }

    @Required
    public void setAccessor(MongoAccessor accessor) {
        this.accessor = accessor;
    }

}
