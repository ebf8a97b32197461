/*
 * Hands out one named collection of a MongoDB database. Both setters are marked required, so the
 * Spring container configuring this bean must supply the database and the collection name before
 * getCollection is used.
 */
package pl.edu.sybeto.synat.services.store.mongodb.accessors;

import org.springframework.beans.factory.annotation.Required;

import com.mongodb.DB;
import com.mongodb.DBCollection;

/**
 * Gives one collection of a MongoDB database.
 */
public class MongoAccessor {

    private DB db;
    private String collectionName;

    public DBCollection getCollection() {
        return db.getCollection(collectionName);
    }

    @Required
    public void setDb(DB db) {
        this.db = db;
    }

    @Required
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }
}
