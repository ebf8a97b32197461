/*
 * Spring Batch reader that streams Coansys document wrappers from HBase through a protobuf
 * scanner. open resumes from the row id saved in the execution context, or from an empty id on a
 * first run. read advances the scanner and records each row id, and update saves that id so a
 * restart continues from there. open must run before read, and close releases the scanner.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import org.apache.commons.io.IOUtils;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.coansys.protobuf.connector.ProtoBufHBaseConnector;
import pl.edu.sybeto.coansys.protobuf.scanner.ProtoBufScanner;
import pl.edu.sybeto.synat.application.commons.CloseableIterator;

/**
 * Reads documents from HBase table, fetched in chunks
 */
public class HBaseReader implements ItemStreamReader<DocumentProtos.DocumentWrapper> {

    private static final Integer DEFAULT_CHUNK_SIZE = 1024;

    /**
     * Used only when open creates the scanner, so it must be set before open to take effect.
     */
    private volatile Integer chunkSize = DEFAULT_CHUNK_SIZE;

    private String CURRENT_DOC_ID_KEY = "currentDocIdKey";

    // default last doc id
    private String currentDocId = "";

    private CloseableIterator<DocumentProtos.DocumentWrapper> docsIterator;

    private ProtoBufHBaseConnector<DocumentProtos.DocumentWrapper> defaultProtoBufHBaseConnector;

    public HBaseReader(ProtoBufHBaseConnector<DocumentProtos.DocumentWrapper> defaultProtoBufHBaseConnector) {
        this.defaultProtoBufHBaseConnector = defaultProtoBufHBaseConnector;
    }

    @Override
    public void open(ExecutionContext executionContext) throws ItemStreamException {
        // A value saved by an earlier run takes precedence. Without one, the current field value
        // is kept as the starting id.
        this.currentDocId = executionContext.getString(CURRENT_DOC_ID_KEY, this.currentDocId);
        ProtoBufScanner<DocumentProtos.DocumentWrapper> scanner = defaultProtoBufHBaseConnector.getProtoBufScanner(currentDocId, chunkSize);
        docsIterator = new HbaseScannerIterator<DocumentProtos.DocumentWrapper>(scanner);
    }

    @Override
    public void update(ExecutionContext executionContext) throws ItemStreamException {
        executionContext.putString(CURRENT_DOC_ID_KEY, currentDocId);
    }

    @Override
    public void close() throws ItemStreamException {
        // Closes quietly, so a failure while closing the scanner does not fail the step.
        IOUtils.closeQuietly(docsIterator);
    }

    @Override
    public synchronized DocumentProtos.DocumentWrapper read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {
        DocumentProtos.DocumentWrapper result = null;
        if (docsIterator.hasNext()) {
            result = docsIterator.next();
            currentDocId = result.getRowId();
        }

        // A null return tells Spring Batch the input is exhausted. The last recorded row id stays
        // as it was.
        return result;

    }

    public void setChunkSize(Integer chunkSize) {
        this.chunkSize = chunkSize;
    }

}
