/*
 * Iterates HBase rows in chunks for HBaseClientThriftFailureResistant and survives connection
 * failures. Each chunk fetch runs in the client's retry loop. After a failure, the consumer hook
 * reopens the scanner at startRow, the last row handed out. checkAndRemoveFirstRow drops that row
 * if it comes back first, so callers do not see it twice.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.hbasemodel.RowScanner;

public class HBaseRowScanner implements RowScanner {
    private final int retries;
    private final int chunkSize;
    private final String tableName;
    private final HBaseClientThriftFailureResistant client;
    /**
     * Server-side scanner id. It is replaced whenever the retry loop reopens the scanner after a
     * reconnect.
     */
    private int scannerId;
    /**
     * Updated on every next(), so a reopened scanner resumes at the last row already returned.
     */
    private Row startRow;
    private Iterator<Row> it = Collections.emptyIterator();

    public HBaseRowScanner(int retries, String tableName, Row startRow, int chunkSize, HBaseClientThriftFailureResistant client) {
        this.retries = retries;
        this.client = client;
        this.tableName = tableName;
        this.chunkSize = chunkSize;
        this.startRow = startRow;
    }

    @Override
    public Iterator<Row> iterator() {
        return new Iterator<Row>() {

            @Override
            public boolean hasNext() {
                // A new chunk is fetched only when the current one is used up. An empty chunk ends
                // the iteration.
                if (!it.hasNext()) {
                    prepareNextChunk();
                    
                }
                return it.hasNext();
            }

            @Override
            public Row next() {
                if (!hasNext()) {
                    throw new IllegalStateException();
                }
                startRow = it.next();
                return startRow;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();

            }

        };
    }

    private void prepareNextChunk() {
        // The supplier reads up to chunkSize rows from the current scanner id. The consumer runs
        // only after a failed attempt, reopening the scanner on the new connection before the next
        // attempt.
        List<Row> rows = client.executeWithRetriesWithNewClientConsumer(
                ()-> client.getRows(scannerId, chunkSize),
                (client)-> { scannerId = this.client.getScanner(tableName, startRow);}
                , retries
        );

        checkAndRemoveFirstRow(rows);

        it = rows.iterator();
    }
    
    protected void checkAndRemoveFirstRow(List<Row> rows) {
        // a scanner reopened at the start row returns that row again as the first one
        if (rows.isEmpty() || startRow == null || (startRow.getId() == null || startRow.getId().length == 0))
            return;
        Row firstRow = rows.get(0);
        // Rows are compared by id bytes. For example, if the last row returned is r5 and the chunk
        // comes back as [r5, r6, r7], it becomes [r6, r7].
        if (Arrays.equals(startRow.getId(), firstRow.getId())) {
            // remove it
            rows.remove(0);
        }
    }

    @Override
    public void close() throws IOException {
        // Closes whatever scanner id is current. Failures surface as IOException.
        client.closeScanner(scannerId);
    }
    

    
    
}
