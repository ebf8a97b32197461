/*
 * Lazily opens one MongoDB client and database on first use and hands out the current, history and
 * binary collections of that database; all access goes through the synchronized getConnection,
 * which opens the connection if needed.
 */
package pl.edu.sybeto.synat.common.mongodb.connection;

import java.net.UnknownHostException;

import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * Connects to a MongoDB server. The collection name names the collection of current records; the
 * history and binary collections are named after it with the suffixes "_hist" and "_bin".
 */
public class MongoDbConnector implements Connector<DB, DBCollection> {

    private final String host;
    private final int port;
    private final String dbName;
    private final String collectionName;
    private MongoClient client;
    private DB db;

    public MongoDbConnector(String host, int port, String dbName, String collectionName) {
        this.host = host;
        this.port = port;
        this.dbName = dbName;
        this.collectionName = collectionName;
    }

    @Override
    public synchronized void initConnection() {
        // Opens the client only once; if the host is unknown the exception leaves db null, so the
        // next call tries again.
        if (db == null) {
            try {
                client = new MongoClient(host, port);
            } catch (UnknownHostException e) {
                // The message becomes "Unknown MongoDB host " followed by the host, with the
                // lookup failure as its cause.
                throw new GeneralServiceException(e, "Unknown MongoDB host {}", host);
            }
            db = client.getDB(dbName);
        }
    }

    @Override
    public synchronized DB getConnection() {
        initConnection();
        return db;
    }

    @Override
    public DBCollection getCurrCollection() {
        return getConnection().getCollection(collectionName);
    }

    @Override
    public DBCollection getHistCollection() {
        // For a collection name of records this gives records_hist, and getBinCollection gives
        // records_bin.
        return getConnection().getCollection(collectionName + "_hist");
    }

    @Override
    public DBCollection getBinCollection() {
        return getConnection().getCollection(collectionName + "_bin");
    }
}
