/*
 * Implements the receiving side of an upload. A client POSTs to acquire a new buffer and gets its
 * address in the Location header, PUTs data to that address one or more times, and finishes with
 * either a POST to close or a DELETE to abort. With FileBasedBuffer each PUT appends to the same
 * file. Close deliberately does nothing and returns 200, so the buffer and its data stay
 * registered for a later reader, while abort disposes of them.
 */
package pl.edu.sybeto.synat.services.remoting.http.controller;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

import pl.edu.sybeto.synat.services.remoting.UrlUtil;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager;

/**
 * Controller implements part of the incoming resources protocol implementation.
 * 
 */
@Controller
public class IncomingHttpStreamingResourceController {

    /**
     * Injected through the setter; every handler uses it, so it must be set before the first
     * request arrives.
     */
    private StreamBufferManager streamBufferManager;

    public void setStreamBufferManager(StreamBufferManager streamBufferManager) {
        this.streamBufferManager = streamBufferManager;
    }

    /**
     * Acquires new StreamBuffer and sends streamId with expected address for relevant stream.
     * 
     * @param request
     * @return
     */
    @RequestMapping(value = "/incoming/acquire", method = RequestMethod.POST)
    public HttpEntity<String> acquire(HttpServletRequest request) {
        StreamBuffer streamBuffer = streamBufferManager.acquire();
        String streamId = streamBuffer.getStreamId();
        HttpHeaders headers = new HttpHeaders();
        // The address uses the server's own local host name and port as seen by this request, not
        // the Host header the client sent.
        StringBuilder url = new StringBuilder("http://" + request.getLocalName() + ":" + request.getLocalPort());
        UrlUtil.appendWithSingleSlash(url, request.getContextPath());
        UrlUtil.appendWithSingleSlash(url, "incoming/streams/" + streamId);
        // The response body is empty; the stream id reaches the client only inside the Location
        // header.
        headers.setLocation(URI.create(url.toString()));
        return new HttpEntity<String>("", headers);
    }

    /**
     * Closes the connection.
     * 
     * @param streamId
     */
    @RequestMapping(value = "/incoming/streams/{streamId}", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.OK)
    public void close(@PathVariable("streamId") String streamId) {
        // intentionally blank
    }

    /**
     * Abort data transfer
     * 
     * @param streamId
     */
    @RequestMapping(value = "/incoming/streams/{streamId}", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.OK)
    public void abort(@PathVariable("streamId") String streamId) {
        // With the file-based manager this deletes the buffer's file and unregisters the id; an
        // unknown id is ignored.
        streamBufferManager.dispose(streamId);
    }

    /**
     * Sends data into the appropriate stream.
     * 
     * @param streamId
     *            stream identifier.
     * @param request
     *            {@link HttpServletRequest}
     * @return number of sent bytes.
     * @throws IOException
     */
    @RequestMapping(value = "/incoming/streams/{streamId}", method = RequestMethod.PUT)
    public HttpEntity<Long> send(@PathVariable("streamId") String streamId, HttpServletRequest request) throws IOException {
        StreamBuffer streamBuffer = streamBufferManager.retrieve(streamId);
        OutputStream outputStream = streamBuffer.getOutputStream();
        long copiedBytes;
        try {
            ServletInputStream inputStream = request.getInputStream();
            // copyLarge reads the request body to its end and returns a long count, so bodies over
            // 2 GB are counted correctly; the count covers this request only, not earlier PUTs to
            // the same stream.
            copiedBytes = IOUtils.copyLarge(inputStream, outputStream);
            outputStream.flush();
        } finally {
            // Closing in finally releases the file handle even if the copy fails partway; bytes
            // written before the failure remain in the buffer.
            outputStream.close();
        }
        HttpEntity<Long> result = new HttpEntity<Long>(copiedBytes);
        return result;
    }
}
