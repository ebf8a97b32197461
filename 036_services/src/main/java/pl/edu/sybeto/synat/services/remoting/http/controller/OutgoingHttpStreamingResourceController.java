/*
 * Serves the contents of a registered buffer to a client over GET and removes the buffer on
 * DELETE. The buffer's stream, size and modification time are packed into an ElementContent and
 * handed to RangeResponseUtil together with the request and response, and that utility writes the
 * HTTP reply. The GET handler owns the input stream and closes it itself once sending returns.
 */
package pl.edu.sybeto.synat.services.remoting.http.controller;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

import pl.edu.sybeto.synat.application.repository.model.ElementContent;
import pl.edu.sybeto.synat.common.web.RangeResponseUtil;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager;

/**
 * Controller implements optional part of the outgoing resources protocol implementation.
 * 
 * 
 */
@Controller
public class OutgoingHttpStreamingResourceController {

    private static final Logger         logger = LoggerFactory.getLogger(OutgoingHttpStreamingResourceController.class);

    private StreamBufferManager streamBufferManager;

    public void setStreamBufferManager(StreamBufferManager streamBufferManager) {
        this.streamBufferManager = streamBufferManager;
    }

    /**
     * Retrieves data from stream.
     * 
     * @param request {@link HttpServletRequest}
     * @param response {@link HttpServletResponse}
     * @param streamId identification of stream
     * @param range range of incoming data
     */
    @RequestMapping(value = "/outgoing/streams/{streamId}", method = RequestMethod.GET)
    public void retrieve(HttpServletRequest request, HttpServletResponse response, @PathVariable("streamId") String streamId, @RequestHeader(value = "Range", required = false) String range) {
        // An unknown id only produces a warning; this method then writes nothing to the response.
        StreamBuffer streamBuffer = streamBufferManager.retrieve(streamId);
        if (streamBuffer == null) {
            logger.warn("Stream Buffer with streamId {} does not exists.", streamId);
        } else {
            InputStream inputStream = streamBuffer.getInputStream();
            try {
                long size;
                // For FileBasedBuffer the size is always known and equals the file length;
                // available() is only a fallback and reports how many bytes can be read without
                // blocking, which may be less than the whole stream.
                if (streamBuffer.isSizeKnown()) {
                    size = streamBuffer.getStreamSize();
                } else {
                    size = inputStream.available();
                }
                ElementContent content = new ElementContent();
                content.setStream(inputStream);
                content.setTimestamp(streamBuffer.getLastModificationDate());
                content.setLength(size);
                RangeResponseUtil responseUtil = new RangeResponseUtil();
                // The input stream is closed in the finally block right after this returns, so all
                // reading of the content must happen within this call.
                responseUtil.sendStreamingData(request, response, content);
            } catch (IOException e) {
                logger.warn("Exception while retrieving data ",e);
            } finally {
                // IOExceptions from sizing or sending are logged rather than rethrown, so the
                // client receives whatever part of the response was already written.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.warn("Exception raised when closing inputStream", e);
                }
            }
        }
    }

    /**
     * Closes the connection.
     * 
     * @param streamId
     */
    @RequestMapping(value = "/outgoing/streams/{streamId}", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void close(@PathVariable("streamId") String streamId) {
        // With the file-based manager this deletes the backing file and unregisters the id, so a
        // later GET for the same id only logs a warning.
        streamBufferManager.dispose(streamId);
    }
}
