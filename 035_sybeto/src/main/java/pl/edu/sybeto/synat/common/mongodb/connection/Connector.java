package pl.edu.sybeto.synat.common.mongodb.connection;

/**
 * A connection to a database of the record store and its collections: current records, history
 * and binary content.
 */
public interface Connector<C, T> {

    /**
     * In MongoDbConnector, calls after the first one do nothing.
     */
    void initConnection();

    C getConnection();

    T getCurrCollection();

    T getHistCollection();

    T getBinCollection();
}
