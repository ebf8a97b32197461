/*
 * Iterates over the rows of an already opened HBase Thrift scanner, named by scannerId, turning
 * each row into a T with the converter. Rows are fetched from the connector in batches of
 * batchSize into a local queue. hasNext refills the queue only once it is drained, and next relies
 * on that refill. Iteration ends when the connector returns an empty batch. close asks the
 * connector to release the scanner.
 */
package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.coansys.protobuf.converter.ProtoBufHBaseConverter;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.synat.application.commons.CloseableIterator;

public class ThriftRowScanner<T> implements CloseableIterator<T> {

    private static final Logger LOGGER             = LoggerFactory.getLogger(ThriftRowScanner.class);
    private static final int    DEFAULT_BATCH_SIZE = 1024;

    private final int              scannerId;
    private final int              batchSize;
    private final HbaseThrift2Connector<T> connector;
    private final Queue<Row>       rows;
    private final ProtoBufHBaseConverter<T> converter;
    private boolean                closed;

    public ThriftRowScanner(int scannerId, HbaseThrift2Connector<T> connector, ProtoBufHBaseConverter<T> converter) {
        this(scannerId, connector , converter, DEFAULT_BATCH_SIZE);
    }

    public ThriftRowScanner(int scannerId, HbaseThrift2Connector<T>  connector, ProtoBufHBaseConverter<T> converter, Integer batchSize) {
        this.closed = false;
        this.scannerId = scannerId;
        this.connector = connector;
        this.converter = converter;
        // A null batch size falls back to DEFAULT_BATCH_SIZE (1024), which also sizes the queue.
        this.batchSize = (batchSize != null) ? batchSize : DEFAULT_BATCH_SIZE;
        this.rows = new ArrayDeque<>(this.batchSize);
    }

    public void close() throws IOException {
        connector.closeScanner(scannerId);
        // The flag is set only after closeScanner returns, so if that call throws, isOpen still
        // reports true.
        this.closed = true;
    }

    public boolean isOpen() {
        return !closed;
    }

    @Override
    public synchronized boolean hasNext() {
        if (rows.isEmpty()) {
            try {
                // One round trip fetches up to batchSize rows; an empty result leaves the queue
                // empty, so hasNext returns false.
                rows.addAll(connector.getScannerRows(scannerId, batchSize));
            } catch (IOException e) {
                LOGGER.warn("Exception while scanning hbase rows", e);
                // IOException is rethrown unchecked because Iterator.hasNext cannot declare it.
                throw new RuntimeHbaseIOException(e);
            }
        }
        return !rows.isEmpty();
    }

    @Override
    public synchronized T next() {
        // Calling hasNext here performs the refill when the queue is drained, so next works
        // without a prior hasNext call.
        if (!hasNext()) {
            throw new IllegalStateException("Trying to get next item on empty iterator");
        }
        Row row = rows.poll();
        return converter.toProtoBuf(row);
    }

}
