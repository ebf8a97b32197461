/*
 * Turns transfer objects received from a remote caller back into readable streams on the host. An
 * object carrying a stream id becomes a RemovableHttpInputStream bound to that id and the buffer
 * manager, one carrying a byte array is read from memory, and any other object is returned
 * unchanged, since these transfer object types are themselves streams or handlers. Handler
 * requests follow the same split, with the resulting stream wrapped in a SimpleInputStreamHandler.
 */
package pl.edu.sybeto.synat.services.remoting.http.host;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandlerTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceReceiver;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager;
import pl.edu.sybeto.synat.services.remoting.http.transfer.ByteArrayInputStreamHandlerTransferObject;
import pl.edu.sybeto.synat.services.remoting.http.transfer.ByteArrayInputStreamTransferObject;
import pl.edu.sybeto.synat.services.remoting.http.transfer.InputStreamHandlerWithIdTransferObject;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleInputStreamHandler;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleInputStreamTransferObject;

/**
 * Implementation of the streaming resource receiver for the http protocol. The implementation of this receiver is based on
 * StreamBuffer.
 * 
 */
public class HostHttpStreamingResourceReceiver implements StreamingResourceReceiver {

    private static final Logger logger = LoggerFactory.getLogger(HostHttpStreamingResourceReceiver.class);

    /**
     * Passed to every RemovableHttpInputStream created here, together with the stream id that
     * stream should read.
     */
    private final StreamBufferManager streamBufferManager;

    public HostHttpStreamingResourceReceiver(StreamBufferManager streamBufferManager) {
        this.streamBufferManager = streamBufferManager;
    }

    @Override
    public InputStream retrieve(InputStreamTransferObject transferObject) {
        // SimpleInputStreamTransferObject
        if (transferObject instanceof SimpleInputStreamTransferObject) {
            // Only the id is taken from the transfer object; no buffer is looked up at this point.
            String streamId = ((SimpleInputStreamTransferObject) transferObject).getStreamId();
            return new RemovableHttpInputStream(streamId, streamBufferManager);
        } else if ((Object) transferObject instanceof ByteArrayInputStreamTransferObject) {
            // The cast through Object lets the compiler accept this check and cast however the two
            // types are declared; ByteArrayInputStream reads the array directly rather than a
            // copy.
            byte[] byteArray = ((ByteArrayInputStreamTransferObject) (Object) transferObject).getBytes();
            return new ByteArrayInputStream(byteArray);
        } else {
            // Fallback: the warning names only the id-based type, and the transfer object itself
            // is handed back as the stream.
            logger.warn("Expected transfer object as instance of {}", SimpleInputStreamTransferObject.class);
            return transferObject;
        }
    }

    @Override
    public InputStreamHandler retrieveHandler(InputStreamHandlerTransferObject handlerTransferObject) {
        if (handlerTransferObject instanceof InputStreamHandlerWithIdTransferObject) {
            String streamId = ((InputStreamHandlerWithIdTransferObject) handlerTransferObject).getStreamId();
            // Same id-based stream as in retrieve, wrapped so the caller receives a handler
            // instead of a bare stream.
            RemovableHttpInputStream removableHttpInputStream = new RemovableHttpInputStream(streamId, streamBufferManager);
            return new SimpleInputStreamHandler(removableHttpInputStream);
        } else if (handlerTransferObject instanceof ByteArrayInputStreamHandlerTransferObject) {
            ByteArrayInputStreamHandlerTransferObject byteArrayTransferObject = (ByteArrayInputStreamHandlerTransferObject) handlerTransferObject;
            byte[] bytes = byteArrayTransferObject.getBytes();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            return new SimpleInputStreamHandler(inputStream);
        } else {
            logger.warn("Expected transfer object as instance of {} or {}", InputStreamHandlerWithIdTransferObject.class, ByteArrayInputStreamHandlerTransferObject.class);
            // Any other handler transfer object is returned as the handler itself after the
            // warning.
            return handlerTransferObject;
        }
    }

}
