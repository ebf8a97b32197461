/*
 * Wraps the HBase Thrift client so that reads, writes and scanner fetches are retried after a
 * short sleep, with the connection closed and reopened between attempts. The parent's private
 * client and transport fields are read and replaced through reflection. That lets openConnection
 * install a connection whose socket carries the configured read timeout, and lets each call pick
 * up whichever client is current. Public operations go through executeWithRetries, which retries
 * only ReadTableException, ModifyTableException and ScannerException. getRowScanner returns an
 * HBaseRowScanner that calls back into getScanner, getRows(int, int) and closeScanner, and uses
 * the consumer variant of the retry loop to reopen its scanner after a reconnect.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.hadoop.hbase.thrift.generated.Hbase;
import org.apache.hadoop.hbase.thrift.generated.IOError;
import org.apache.hadoop.hbase.thrift.generated.IllegalArgument;
import org.apache.hadoop.hbase.thrift.generated.TCell;
import org.apache.hadoop.hbase.thrift.generated.TRowResult;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.coansys.transformers.events.DocumentNotFoundException;
import pl.edu.sybeto.coansys.transformers.events.ModifyTableException;
import pl.edu.sybeto.coansys.transformers.events.OpenConnectionException;
import pl.edu.sybeto.coansys.transformers.events.ReadTableException;
import pl.edu.sybeto.coansys.transformers.events.ScannerException;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.hbasemodel.RowScanner;
import pl.edu.sybeto.coansys.transformers.impl.HBaseClientThrift;
import pl.edu.sybeto.synat.application.commons.ThrowingSupplier;

/**
 * Enhanced version of {@link HBaseClientThrift}. Improvements:
 * <li>Transparent retries on HBase failures</li>
 * <li>Reopenign connection on failure if necessary</li>
 */
public class HBaseClientThriftFailureResistant extends HBaseClientThrift implements Closeable {

    private static final String EXCEPTION_DURING_FETCHING_ROWS = "Exception during fetching rows";
    private static final String EXCEPTION_DURING_OPENNING_SCANNER = "Exception during openning scanner";
    private static final String EXCEPTION_DURING_CLOSING_SCANNER = "Exception during closing scanner";
    /**
     * Counts retries after the first attempt, so 5 allows up to 6 calls of an operation before the
     * last exception is rethrown.
     */
    private static final Integer DEFAULT_RETRIES = 5;
    private static final Integer DEFAULT_RETRY_SLEEP_MILLIS = 100;
    private static final Logger LOGGER = LoggerFactory.getLogger(HBaseClientThriftFailureResistant.class);
    /**
     * Both fields are resolved once, when the class loads. If either name is absent from the
     * parent, class initialisation fails with a RuntimeException.
     */
    private static final Field clientField;
    private static final Field transportField;
    static {
        try {
            clientField = HBaseClientThrift.class.getDeclaredField("client");
            clientField.setAccessible(true);

            transportField = HBaseClientThrift.class.getDeclaredField("transport");
            transportField.setAccessible(true);
        } catch (NoSuchFieldException | SecurityException e) {
            throw new RuntimeException(e);
        }
    }
    private int retrySleepMillis = DEFAULT_RETRY_SLEEP_MILLIS;
    /**
     * Passed both to the parent constructor and to the TSocket built in openConnection. The
     * two-argument constructor supplies 0.
     */
    private final int readTimeout;

    public HBaseClientThriftFailureResistant(String host, int port) {
        this(host, port, 0);
    }

    public HBaseClientThriftFailureResistant(String host, int port, int readTimeout) {
        super(host, port, readTimeout);
        this.readTimeout = readTimeout;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Open connection and store it for rest of operations in this instance.
     * Uses its own {@link TSocket} with the configured read timeout.
     */
    public synchronized void openConnection() {
        // A connection is built only while the transport field is null, so a call on an instance
        // that already holds a transport does nothing.
        if (getTransport() != null) {
            return;
        }
        TTransport transport = new TFramedTransport(new TSocket(getHost(), getPort(), readTimeout));
        Hbase.Client client = new Hbase.Client(new TCompactProtocol(transport));
        try {
            // Client and transport are stored only after open succeeds. A failed open leaves both
            // fields unchanged and surfaces as OpenConnectionException.
            transport.open();
        } catch (TTransportException e) {
            throw new OpenConnectionException(e);
        }
        setClient(client);
        setTransport(transport);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Row> getRows(String tableName, Row startRow, int numberOfRows) {
        // A start row whose id is null or zero-length is treated as no start row. Such a request
        // then reads from the beginning of the table rather than looking up a single row.
        if (startRow != null && (startRow.getId() == null || startRow.getId().length == 0)) {
            // start row with empty id is treated as no start row
            startRow = null;
        }
        Row firstRow = startRow;
        try {
            return getRowsEnhanced(tableName, firstRow, numberOfRows);
        } catch (DocumentNotFoundException e) {
            return new ArrayList<>();
        }
    }

    private List<Row> getRowsEnhanced(String tableName, Row firstRow, int numberOfRows) throws DocumentNotFoundException {
        // With a start row and a count of 1, the row is fetched directly by id via getRow. Every
        // other case goes to the parent's range read, wrapped in retries.
        if (firstRow != null && numberOfRows == 1) {
            return Arrays.asList(getRow(tableName, firstRow));
        } else {
            return getRowsWithRetries(tableName, numberOfRows, firstRow);
        }
    }

    private List<Row> getRowsWithRetries(String tableName, int numberOfRows, Row firstRow) throws DocumentNotFoundException {

        return executeWithRetries(() -> super.getRows(tableName, firstRow, numberOfRows), DEFAULT_RETRIES);
    }

    private Row getRowInternal(Hbase.Client client, String tableName, Row row) throws DocumentNotFoundException {
        Row resultRow;

        // Locks on the client object itself, so concurrent lookups do not interleave on one Thrift
        // connection.
        synchronized (client) {
            try {
                List<TRowResult> result = client.getRow(ByteBuffer.wrap(tableName.getBytes()), ByteBuffer.wrap(row.getId()), new HashMap<ByteBuffer, ByteBuffer>());
                // DocumentNotFoundException is not among the types the retry loop catches, so a
                // missing row fails at once instead of being retried.
                if (result.isEmpty()) {
                    throw new DocumentNotFoundException("Document not found: " + new String(row.getId()), null);
                }
                List<Row> resultRows = convertResultToRows(result);
                // If the server returns several rows, only the first converted one is returned.
                resultRow = resultRows.iterator().next();
            } catch (TException | IOError e) {
                // Thrift and IO errors become ReadTableException, which the retry loop reacts to.
                throw new ReadTableException(EXCEPTION_DURING_FETCHING_ROWS, e);
            }
        }
        return resultRow;
    }

    public Row getRow(String tableName, Row row) throws DocumentNotFoundException {
        // client is fetched on each attempt, as a retry may reopen the connection
        return executeWithRetries(() -> getRowInternal(getClient(), tableName, row), DEFAULT_RETRIES);
    }

    /**
     * Retries without any hook after reconnecting. Used by callers that hold no server-side state,
     * such as scanner ids, that a new connection would lose.
     */
    protected <O, E extends Exception> O executeWithRetries(ThrowingSupplier<O, E> outputSupplier, int retries) throws E {
        return executeWithRetriesWithNewClientConsumer(outputSupplier, null, retries);
    }

    /**
     * Calls the supplier under the instance lock and returns its value on success. On a retryable
     * exception with retries left, it sleeps, reopens the connection, passes the new client to
     * clientConsumer, and calls itself with one retry fewer. At 0 retries it rethrows. Other
     * exception types propagate unchanged. Trace with retries 2: attempt fails (2 left),
     * reconnect; attempt fails (1 left), reconnect; attempt fails at 0 and is thrown, for three
     * attempts in all.
     */
    protected <O, E extends Exception> O executeWithRetriesWithNewClientConsumer(ThrowingSupplier<O, E> outputSupplier, Consumer<Hbase.Client> clientConsumer, int retries) throws E {
        synchronized (this) {

            try {
                return outputSupplier.get();
            } catch (ReadTableException | ModifyTableException | ScannerException e) {
                if (retries <= 0) {
                    throw e;
                } else {
                    LOGGER.info("Execution of:" + outputSupplier + " failed, retrying");
                    try {
                        Thread.sleep(retrySleepMillis);
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);
                    }
                    // Reconnecting comes before the consumer runs, so the consumer sees the new
                    // client rather than the broken one.
                    reopenConnection();
                    // The consumer runs through the same retry loop. A ScannerException while
                    // reopening a scanner is therefore retried as well.
                    executeWithRetries(() -> {
                        return executeClientConsumer(clientConsumer);
                    }, retries);
                }
            }
        }
        retries--;

        return executeWithRetriesWithNewClientConsumer(outputSupplier, clientConsumer, retries);
    }

    /**
     * A null consumer is skipped. The constant true exists only so the call fits the supplier
     * shape the retry loop expects.
     */
    private <O> boolean executeClientConsumer(Consumer<Hbase.Client> clientConsumer) {
        if (clientConsumer != null)
            clientConsumer.accept(getClient());
        return true;
    }

    private void reopenConnection() {
        try {
            // Errors while closing the old connection are logged and ignored, so the reopen that
            // follows still happens.
            closeConnection();
        } catch (Exception e) {
            // no problem, ignoring
            LOGGER.info("Error while closing connection", e);
        }
        openConnection();
    }

    @Override
    public void addOrUpdateRow(String tableName, Row row) {
        // The null return only satisfies the supplier signature. A failed write is repeated in
        // full on each retry.
        executeWithRetries(() -> {
            super.addOrUpdateRow(tableName, row);
            return null;
        }, DEFAULT_RETRIES);
    }

    @Override
    public void addOrUpdateRows(String tableName, List<Row> rows) {
        executeWithRetries(() -> {
            super.addOrUpdateRows(tableName, rows);
            return null;
        }, DEFAULT_RETRIES);
    }

    /**
     * {@inheritDoc}
     * <br>
     * Newly constructed row scanner will reexecute scanner with its start row in case of Hbase failure.
     */
    @Override
    public RowScanner getRowScanner(String tableName, Row startRow, int chunkSize) {
        // The scanner object itself holds no server-side scanner at this point. It fetches rows
        // lazily through this client.
        return new HBaseRowScanner(DEFAULT_RETRIES, tableName, startRow, chunkSize, this);
    }

    protected int getScanner(String tableName, Row startRow) {
        try {
            synchronized (this) {
                List<ByteBuffer> columnNames = null;
                if (startRow != null) {
                    columnNames = startRow.getColumnNames();
                }
                // With no start row, the scan starts from an empty row key with no column
                // restriction. With a start row, it starts at that row's id and is limited to that
                // row's column names. The returned id is what getRows(int, int) and closeScanner
                // expect.
                return getClient().scannerOpen(ByteBuffer.wrap(tableName.getBytes()), ByteBuffer.wrap(startRow == null ? "".getBytes() : startRow.getId()), columnNames, null);
            }
        } catch (TException | IOError e) {
            // Wrapping in ScannerException makes a failed open retryable.
            throw new ScannerException(EXCEPTION_DURING_OPENNING_SCANNER, e);
        }

    }

    protected void closeScanner(int scannerId) throws IOException {
        try {
            synchronized (this) {
                getClient().scannerClose(scannerId);
            }
        } catch (TException | IOError | IllegalArgument e) {
            // Close failures become IOException, which the retry loop does not catch, so they are
            // never retried.
            throw new IOException(EXCEPTION_DURING_CLOSING_SCANNER, e);
        }
    }

    /**
     * Holds the instance lock, the same lock the retry loop takes, so a chunk fetch cannot overlap
     * a reconnect.
     */
    protected synchronized List<Row> getRows(int scannerId, int numberOfRows) {
        List<TRowResult> rawRowsResultList = getRowsInternal(scannerId, numberOfRows);
        return convertResultToRows(rawRowsResultList);
    }

    private List<TRowResult> getRowsInternal(int scannerId, int numberOfRows) {
        try {
            return getClient().scannerGetList(scannerId, numberOfRows);
        } catch (TException | IOError | IllegalArgument e) {
            // ReadTableException here is what lets HBaseRowScanner retry a failed chunk fetch.
            throw new ReadTableException(EXCEPTION_DURING_FETCHING_ROWS, e);
        }
    }

    private List<Row> convertResultToRows(List<TRowResult> tRowResultList) {
        List<Row> result = new ArrayList<>();
        for (TRowResult tRowResult : tRowResultList) {
            // Row ids and column names are decoded with the platform default charset.
            Row row = new Row(new String(tRowResult.getRow()));
            Map<ByteBuffer, TCell> columns = tRowResult.getColumns();
            for (Map.Entry<ByteBuffer, TCell> entry : columns.entrySet()) {
                ByteBuffer keyBuffer = entry.getKey();
                TCell tCell = entry.getValue();
                byte[] key = new byte[keyBuffer.remaining()];
                // Copies only the bytes between the key buffer's position and limit, without
                // moving its position. A buffer at position 2 with 5 bytes remaining yields a
                // 5-byte column name.
                System.arraycopy(keyBuffer.array(), keyBuffer.position(), key, 0, key.length);
                row.add(new String(key), tCell.getValue(), tCell.getTimestamp());
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Sets the pause before each retry, 100 ms by default. A value of 0 retries immediately.
     */
    public void setRetrySleepMillis(int retrySleepMillis) {
        this.retrySleepMillis = retrySleepMillis;
    }

    /**
     * Read on every call rather than cached, so code running after a reconnect uses the replaced
     * client.
     */
    private Hbase.Client getClient() {
        try {
            return (Hbase.Client) clientField.get(this);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void setClient(Hbase.Client client) {
        try {
            clientField.set(this, client);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    private TTransport getTransport() {
        try {
            return (TTransport) transportField.get(this);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void setTransport(TTransport transport) {
        try {
            transportField.set(this, transport);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() throws IOException {
        closeConnection();

    }
}
