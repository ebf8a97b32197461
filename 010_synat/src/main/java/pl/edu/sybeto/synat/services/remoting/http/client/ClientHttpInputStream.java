/*
 * Reads a remote byte stream over HTTP as a lazy, repositionable InputStream. The first read or
 * available call issues a GET to the host's outgoing-stream URL for the stream id and keeps the
 * response body open. mark, reset and skip only record a byte offset and drop the open body, so
 * the next read reopens the transfer with a Range header starting at that offset. close deletes
 * the remote outgoing stream and moves the state to TRANSFERED, and finalize does the same for
 * streams left in progress.
 */
package pl.edu.sybeto.synat.services.remoting.http.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriTemplate;

import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceState;
import pl.edu.sybeto.synat.services.remoting.api.UrlUtil;

public class ClientHttpInputStream extends InputStream {

    private static final String OUTGOING_URL_SUFFIX = "outgoing/streams/{streamId}";

    private static final Logger logger = LoggerFactory.getLogger(ClientHttpInputStream.class);

    /**
     * Body of the current HTTP response; null until the first read and again after reset or skip,
     * which is what triggers a new request.
     */
    private InputStream inputStream;

    private final String streamId;

    /**
     * Moves from EMPTY to TRANSFER_IN_PROGRESS on a successful GET, to ERROR on a failed one, and
     * to TRANSFERED once the remote stream is deleted.
     */
    private StreamingResourceState state;

    /**
     * Count of bytes consumed from the start of the remote stream, used as the Range offset when
     * the body is reopened.
     */
    private long currentPosition;

    private long markedPosition;

    private long contentLength;

    private final String hostDestination;

    private final RestTemplate restTemplate;

    public ClientHttpInputStream(String streamId, String hostDestination, RestTemplate restTemplate) {
        this.streamId = streamId;
        this.hostDestination = hostDestination;
        this.restTemplate = restTemplate;
        state = StreamingResourceState.EMPTY;
        currentPosition = 0;
        markedPosition = 0;
    }

    private void initTransfer(long firstByteInRange) throws IOException {
        // The stream id is expanded into the path template, giving hostDestination followed by
        // outgoing/streams/ and the id.
        UriTemplate uriTemplate = new ClientHttpStreamingResourceReciever.HttpUrlTemplate(getOutgoingUrl());
        URI expanded = uriTemplate.expand(streamId);
        ClientHttpRequest request = restTemplate.getRequestFactory().createRequest(expanded, HttpMethod.GET);
        // At offset 0 a plain GET is sent. After reading 100 bytes, a reset to a mark at 100 sends
        // "Range: bytes=100-".
        if (firstByteInRange > 0) {
            request.getHeaders().add("Range", "bytes=" + firstByteInRange + "-");
        }
        ClientHttpResponse response = request.execute();
        // The template's own error handler decides failure, and the state is set to ERROR before
        // throwing, so later mark calls fail too.
        if (restTemplate.getErrorHandler().hasError(response)) {
            state = StreamingResourceState.ERROR;
            throw new IllegalStateException("Transfer initialization failed, error code " + response.getStatusCode()
                    + ":" + response.getStatusText());
        }

        state = StreamingResourceState.TRANSFER_IN_PROGRESS;

        inputStream = response.getBody();
        contentLength = response.getHeaders().getContentLength();

    }

    /**
     * Finishes the transfer by deleting the outgoing stream on the remote host.
     */
    protected void finishTransfer(String streamId) throws IOException {
        // EMPTY is accepted, so closing a stream that was never read still deletes it remotely. A
        // second close throws because the state is then TRANSFERED.
        if (state != StreamingResourceState.TRANSFER_IN_PROGRESS && state != StreamingResourceState.EMPTY) {
            throw new IOException("Streaming resource have to be in progress to be able to finish it");
        }
        restTemplate.delete(getOutgoingUrl(), streamId);
        state = StreamingResourceState.TRANSFERED;
    }

    private String getOutgoingUrl() {
        StringBuilder url = new StringBuilder(hostDestination);
        UrlUtil.appendWithSingleSlash(url, OUTGOING_URL_SUFFIX);
        return url.toString();
    }

    @Override
    public int available() throws IOException {
        initializeIfNeeded();
        // Returns the Content-Length header of the latest response, cast to int, rather than a
        // count of buffered bytes.
        return (int) contentLength;
    }

    @Override
    public void close() throws IOException {
        finishTransfer(streamId);
        if (inputStream != null) {
            inputStream.close();
        }
    }

    public int hashCode() {
        return streamId.hashCode();
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public void mark(int readlimit) {
        // mark is only allowed after a transfer has started, so calling it before any read throws
        // IllegalStateException. The read limit is not used because reset reopens the transfer.
        checkStatus();
        markedPosition = currentPosition;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public int read() throws IOException {
        initializeIfNeeded();
        int read = inputStream.read();
        if (read != -1) {
            currentPosition++;
        }
        return read;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        initializeIfNeeded();
        int bytes = inputStream.read(b, off, len);
        // Only positive counts advance the position, so end-of-stream (-1) and zero-length reads
        // leave the Range offset unchanged.
        if (bytes > 0) {
            currentPosition += bytes;
        }
        return bytes;
    }

    @Override
    public int read(byte[] b) throws IOException {
        initializeIfNeeded();
        int bytes = inputStream.read(b);
        if (bytes > 0) {
            currentPosition += bytes;
        }
        return bytes;
    }

    @Override
    public void reset() throws IOException {
        changePosition(markedPosition);
    }

    private void changePosition(long newPosition) throws IOException {
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }

        currentPosition = newPosition;
    }

    @Override
    public long skip(long n) throws IOException {
        changePosition(currentPosition + n);
        // Reports all n bytes as skipped without contacting the host. The new offset is only
        // applied when the next read reopens the transfer.
        return n;
    }

    private void checkStatus() {
        switch (state) {
        case EMPTY:
            throw new IllegalStateException("Streaming resource was not initialized!: ");
        case ERROR:
        case TRANSFERED:
            throw new IllegalStateException(
                    "Streaming resource has invalid state to fetch the input stream: " + state);

        default:
            break;
        }
    }

    private void initializeIfNeeded() throws IOException {
        if (inputStream == null) {
            initTransfer(currentPosition);
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Only in-progress streams are closed here, so an already closed or failed stream is not
        // deleted twice.
        if (state == StreamingResourceState.TRANSFER_IN_PROGRESS) {
            logger.info("removing unclosed streaming resource.");
            this.close();
        }
    }

}
