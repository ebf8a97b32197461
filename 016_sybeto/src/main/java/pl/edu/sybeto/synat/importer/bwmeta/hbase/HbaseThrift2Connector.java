/*
 * Reads HBase tables through the Thrift2 service over one compact-protocol, framed socket
 * connection. open creates the client and opens its transport. getRows opens a server-side scanner
 * bounded by a start row and a time range, and wraps the scanner id in a ThriftRowScanner together
 * with this connector, the converter and the batch size. close releases every scanner id still
 * tracked and then drops the transport. reopen runs close and then open to get a fresh connection.
 * Every method that touches the client or the set of open scanner ids is synchronized on the
 * connector.
 */
package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.hbase.thrift2.generated.TColumnValue;
import org.apache.hadoop.hbase.thrift2.generated.THBaseService;
import org.apache.hadoop.hbase.thrift2.generated.TResult;
import org.apache.hadoop.hbase.thrift2.generated.TScan;
import org.apache.hadoop.hbase.thrift2.generated.TTimeRange;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFastFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.coansys.protobuf.converter.ProtoBufHBaseConverter;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.synat.application.commons.CloseableIterator;

public class HbaseThrift2Connector<T> implements HbaseConnector<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(HbaseThrift2Connector.class);

    /**
     * 128 * 1024 * 1000 = 131,072,000 bytes, the largest frame the transport accepts unless
     * setThriftFrameSize changes it.
     */
    private static final int DEFAULT_THRIFT_FRAME_SIZE = 128 * 1024 * 1000;

    // connection fields
    private final String hostname;

    private final Integer port;

    private final ProtoBufHBaseConverter<T> converter;

    /**
     * Rows per fetch handed to each scanner that getRows creates; it stays 0 until setBatchSize is
     * called.
     */
    private int batchSize;

    private int thriftFrameSize = DEFAULT_THRIFT_FRAME_SIZE;

    /**
     * Ids of scanners opened on the server and not yet closed; close walks this set to release
     * them.
     */
    private Set<Integer> openedScanners = new HashSet<Integer>();

    /**
     * Null means no connection; open and close use this field as the connection-state flag.
     */
    private volatile THBaseService.Client client;

    /**
     * @param hostname
     *            the hostname or IP address
     * @param port
     *            the port to connect of HBase thrift server
     */
    public HbaseThrift2Connector(final String hostname, final Integer port, final ProtoBufHBaseConverter<T> converter) {
        this.hostname = hostname;
        this.port = port;
        this.converter = converter;
    }

    @Override
    public synchronized void open() throws IOException {
        // While a client exists, open does nothing, which is why reopen has to close first.
        if (client != null) {
            return;
        }
        TProtocol protocol = createProtocol();
        this.client = new THBaseService.Client(protocol);

        try {
            // Transport errors are rethrown as IOException, so callers handle a single checked
            // type.
            protocol.getTransport().open();
        } catch (TTransportException e) {
            throw new IOException(e);
        }
    }
    
    protected TProtocol createProtocol() {
        return new TCompactProtocol(createTransport());
    }

    /**
     * Closes connection. Should be called after usage.
     */
    @Override
    public synchronized void close() {
        if (client == null) {
            return;
        }
        // A failure on one scanner is only logged, so the remaining scanners are still closed and
        // the transport is still shut.
        for (Integer integer : openedScanners) {
            int scannerId = integer;
            try {
                client.closeScanner(scannerId);
            } catch (TException | org.apache.hadoop.hbase.thrift2.generated.TIOError | org.apache.hadoop.hbase.thrift2.generated.TIllegalArgument e) {
                LOGGER.warn("Exception while closing scanner: ", e);
            }
        }
        openedScanners.clear();
        client.getInputProtocol().getTransport().close();
        // Clearing the client lets the next open build a new connection.
        client = null;
    }

    @Override
    public synchronized void reopen() throws IOException {
        close();
        open();
    }
    
    protected TTransport createTransport() {
        // 16 * 1024 * 1000 = 16,384,000 bytes is the initial read buffer; frames are capped at
        // thriftFrameSize.
        return new TFastFramedTransport(new TSocket(hostname, port), 16 * 1024 * 1000, thriftFrameSize);
    }

    @PreDestroy
    public synchronized void destroy() {
        LOGGER.info("Closing connector");
        close();
    }

    @Override
    protected void finalize() throws Throwable {
        // Garbage collection runs the same close path as container shutdown, through destroy.
        destroy();
    }

    /**
     * Opens a scanner on the table starting at startRow, limited to the given time range
     * 
     * @param tableName
     *            name of the table
     * @param startRow
     *            row to begin
     */
    @Override
    public synchronized CloseableIterator<T> getRows(String tableName, String startRow, Long timeFrom, Long timeTo) throws IOException {
        try {
            TScan scan = new TScan();
            // A blank start row becomes an empty key, which HBase treats as the start of the
            // table.
            scan.setStartRow(toBuffer(startRow));
            scan.setTimeRange(new TTimeRange(timeFrom, timeTo));
            
            // Requires open to have set the client; the returned id is tracked so that close can
            // release it later.
            int scannerId = client.openScanner(toBuffer(tableName), scan);
            openedScanners.add(scannerId);
            return new ThriftRowScanner<>(scannerId, this, converter, batchSize);
        } catch (TException | org.apache.hadoop.hbase.thrift2.generated.TIOError e) {
            throw new IOException(e);
        }
    }
    
    private ByteBuffer toBuffer(String input) {
        // Null and whitespace-only strings both map to the empty key; other strings are encoded
        // with the platform default charset.
        if (StringUtils.isBlank(input)) {
            return ByteBuffer.wrap("".getBytes());
        }
        return ByteBuffer.wrap(input.getBytes());
    }
    
    /**
     * Fetches up to nbRows results from an open scanner and converts them into Row objects.
     */
    synchronized List<Row> getScannerRows(int scannerId, int nbRows) throws IOException {
        try {
            return convertResultToRows(client.getScannerRows(scannerId, nbRows));
        } catch (TException | org.apache.hadoop.hbase.thrift2.generated.TIOError | org.apache.hadoop.hbase.thrift2.generated.TIllegalArgument e) {
            throw new IOException(e);
        }
    }
    
    synchronized void closeScanner(int scannerId) throws IOException {
        try {
            client.closeScanner(scannerId);
            // The id is dropped only after the server confirms the close, so a failed close leaves
            // it tracked for close to retry.
            openedScanners.remove(scannerId);
        } catch (TException | org.apache.hadoop.hbase.thrift2.generated.TIOError | org.apache.hadoop.hbase.thrift2.generated.TIllegalArgument e) {
            throw new IOException(e);
        }
    }

    private List<Row> convertResultToRows(List<TResult> results) {
        List<Row> result = new ArrayList<Row>();
        for (TResult tRowResult : results) {
            // Row keys, families and qualifiers are decoded with the platform default charset;
            // cell values stay as raw bytes and keep their timestamps.
            Row row = new Row(new String(tRowResult.getRow()));
            for (TColumnValue tCell : tRowResult.getColumnValues()) {
                row.add(new String(tCell.getFamily()), new String(tCell.getQualifier()), tCell.getValue(),
                        tCell.getTimestamp());
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Sets maximum number of rows to fetch within one hbase call.
     * 
     * @param batchSize
     *            number of rows
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }
    
    public void setThriftFrameSize(int thriftFrameSize) {
        this.thriftFrameSize = thriftFrameSize;
    }

}
