package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import java.io.Closeable;
import java.io.IOException;

import pl.edu.sybeto.synat.application.commons.CloseableIterator;

/**
 * Interface for hbase connector.
 * 
 *
 * @param <T> object which is retrieved from HBase row
 */
public interface HbaseConnector<T> extends Closeable {

    /**
     * Opens the connector. It should be called before any operations
     * 
     * @throws IOException
     *             on a connection error
     */
    void open() throws IOException;

    /**
     * Reopens connection in order to reestablish disconnection
     * 
     * @throws IOException
     *             on a connection error
     */
    void reopen() throws IOException;

    /**
     * Returns {@link CloseableIterator} for tableName specified. Starts with given startRow
     * 
     * @param tableName name of hbase table to proceed
     * 
     * @param startRow row from which traverse should start
     * 
     * @param timeFrom minimum timestamp to include in scan
     * 
     * @param timeTo maximum timestamp to include in scan
     *            
     * @throws IOException
     *             on a connection error
     */
	CloseableIterator<T> getRows(String tableName, String startRow, Long timeFrom, Long timeTo) throws IOException;
}
