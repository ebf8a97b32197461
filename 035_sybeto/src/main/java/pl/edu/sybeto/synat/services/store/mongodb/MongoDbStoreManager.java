/*
 * Exposes a MongoDB-backed store over JMX: one operation runs the database repair command, and
 * read-only attributes report document counts for the current, historical and binary collections.
 * Every member reaches the database through the injected MongoDbConnector, so setMongoDbConnector
 * must be called before any of them is used.
 */
package pl.edu.sybeto.synat.services.store.mongodb;

import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

import pl.edu.sybeto.synat.api.services.store.StoreManager;
import pl.edu.sybeto.synat.common.mongodb.connection.MongoDbConnector;

@ManagedResource(description = "Mongo manager")
public class MongoDbStoreManager implements StoreManager {

    private MongoDbConnector mongoDbConnector;

    public void setMongoDbConnector(MongoDbConnector mongoDbConnector) {
        this.mongoDbConnector = mongoDbConnector;
    }


    @ManagedOperation(description = "running repair database statement")
    public boolean repairDatabase() {
        BasicDBObject dbObject = new BasicDBObject();
        // The command document {repairDatabase: 1} is the form in which MongoDB accepts its
        // repairDatabase command.
        dbObject.append("repairDatabase", 1);
        
        CommandResult result = mongoDbConnector.getConnection().command(dbObject);
        // Success is taken from the "ok" field of the server's reply, so a failed repair returns
        // false here rather than throwing.
        return result.getBoolean("ok");
    }
     
    @ManagedAttribute(description = "Count all elements in store")
    public long getElementsCount() {
        // Counts every document in the collection, with no filter applied.
        return mongoDbConnector.getCurrCollection().count();
    }
    
    @ManagedAttribute(description = "Count all historical elements in store")
    public long getHistoricalElementsCount() {
        return mongoDbConnector.getHistCollection().count();
    }
    
    /**
     * Counts the GridFS files that the store keeps the binary parts in (the bin collection's "files").
     */
    @ManagedAttribute(description = "Count binary parts in store")
    public long getBinaryElementsCount() {
        return mongoDbConnector.getBinCollection().getCollection("files").count();
    }
    
    
    
}
