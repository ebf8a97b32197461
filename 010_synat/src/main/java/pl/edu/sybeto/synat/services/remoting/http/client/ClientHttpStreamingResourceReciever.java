/*
 * Reads remote streams over HTTP. retrieve and retrieveHandler turn the stream id carried by a
 * transfer object into a ClientHttpInputStream, which opens a GET on outgoing/streams/{id} only
 * when it is first used. The stream tracks its byte position, so mark, reset and skip just drop
 * the open connection, and the next read reopens it with a Range header starting at that position.
 * Closing sends a DELETE for the stream id and marks the stream transferred. finalize closes any
 * stream that was not yet transferred.
 */
package pl.edu.sybeto.synat.services.remoting.http.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriTemplate;
import org.springframework.web.util.UriUtils;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandlerTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceReceiver;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceState;
import pl.edu.sybeto.synat.services.remoting.http.transfer.InputStreamHandlerWithIdTransferObject;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleInputStreamHandler;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleInputStreamTransferObject;

/**
 * Streaming resource receiver.
 * 
 *
 */
public class ClientHttpStreamingResourceReciever implements StreamingResourceReceiver {

   private static final Logger logger = LoggerFactory.getLogger(ClientHttpStreamingResourceReciever.class);

   /**
    * The {streamId} variable is filled by expand in initTransfer and by RestTemplate's URI
    * variables in finishTransfer.
    */
   private static final String OUTGOING_URL_SUFFIX = "outgoing/streams/{streamId}";

   private final String hostDestination;

   private final RestTemplate restTemplate;

   public ClientHttpStreamingResourceReciever(String hostDestination, RestTemplate restTemplate) {
      this.hostDestination = hostDestination;
      this.restTemplate = restTemplate;
   }

   /**
    * UriTemplate subclass that supplies an encodeUri applying UTF-8 HTTP URL encoding to the
    * expanded string.
    */
   static class HttpUrlTemplate extends UriTemplate {
      private static final long serialVersionUID = 9000022453077490488L;

      public HttpUrlTemplate(final String uriTemplate) {
         super(uriTemplate);
      }

      protected URI encodeUri(final String uri) {
         try {
            final String encoded = UriUtils.encodeHttpUrl(uri, "UTF-8");
            return new URI(encoded);
         } catch (final UnsupportedEncodingException ex) {
            // The JVM always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(ex);
         } catch (final URISyntaxException ex) {
            throw new IllegalArgumentException("Could not create HTTP URL from [" + uri + "]: " + ex, ex);
         }
      }
   }

   @Override
   public InputStream retrieve(final InputStreamTransferObject transferObject) {
      // Only the simple transfer object carries a stream id. Any other transfer object is returned
      // as it is, which the return type permits because InputStreamTransferObject is itself an
      // InputStream.
      if (transferObject instanceof SimpleInputStreamTransferObject) {
         String streamId = ((SimpleInputStreamTransferObject) transferObject).getStreamId();
         return new ClientHttpInputStream(streamId);
      } else {
         logger.warn("Expected transfer object as instance of SimpleOutputStreamTransferObject");
         return transferObject;
      }
   }

   /**
    * A handler whose stream is read over HTTP like {@link #retrieve(InputStreamTransferObject)};
    * other transfer objects are returned as they are.
    */
   @Override
   public InputStreamHandler retrieveHandler(final InputStreamHandlerTransferObject handlerTransferObject) {
      if (handlerTransferObject instanceof InputStreamHandlerWithIdTransferObject) {
         String streamId = ((InputStreamHandlerWithIdTransferObject) handlerTransferObject).getStreamId();
         return new SimpleInputStreamHandler(new ClientHttpInputStream(streamId));
      }
      return handlerTransferObject;
   }

   public class ClientHttpInputStream extends InputStream {

      private InputStream inputStream;

      private final String streamId;

      /**
       * EMPTY until the first GET succeeds, TRANSFER_IN_PROGRESS afterwards, ERROR after a failed
       * GET, and TRANSFERED after close.
       */
      private StreamingResourceState state;

      /**
       * Bytes consumed from the start of the remote resource, skipped bytes included; this is the
       * Range start when the connection is reopened.
       */
      private long currentPosition;

      private long markedPosition;

      /**
       * Content-Length of the latest response; Spring's HttpHeaders gives -1 when the header is
       * absent.
       */
      private long contentLength;

      public ClientHttpInputStream(String streamId) {
         this.streamId = streamId;
         this.state = StreamingResourceState.EMPTY;
         this.currentPosition = 0;
         this.markedPosition = 0;
      }

      private void initTransfer(long firstByteInRange) throws IOException {

         UriTemplate uriTemplate = new HttpUrlTemplate(hostDestination + "/" + OUTGOING_URL_SUFFIX);
         URI expanded = uriTemplate.expand(streamId);

         ClientHttpRequest request = restTemplate.getRequestFactory().createRequest(expanded, HttpMethod.GET);

         // Position 0 requests the whole resource. After a skip or reset to position 100, the
         // header becomes "bytes=100-" and asks only for the rest.
         if (firstByteInRange > 0){
        	 request.getHeaders().add("Range", "bytes=" + firstByteInRange + "-");
         }
         
         ClientHttpResponse response = request.execute();
         // The RestTemplate's error handler decides what counts as a failure (4xx and 5xx with the
         // default handler). The state becomes ERROR, so a later close throws.
         if (restTemplate.getErrorHandler().hasError(response)) {
            this.state = StreamingResourceState.ERROR;
            throw new IllegalStateException("Transfer initialization failed, error code " + response.getStatusCode()+ ":" + response.getStatusText());
         }
         this.state = StreamingResourceState.TRANSFER_IN_PROGRESS;
         inputStream = response.getBody();
         // For a ranged request this is the length of the returned part, not of the whole
         // resource.
         contentLength = response.getHeaders().getContentLength();
      }

      protected void finishTransfer(String streamId) throws IOException {
         // EMPTY is accepted so that a stream that was never read can still be released on the
         // server.
         if (state == StreamingResourceState.TRANSFER_IN_PROGRESS || state == StreamingResourceState.EMPTY) {
            restTemplate.delete(hostDestination + "/" + OUTGOING_URL_SUFFIX, streamId);
            this.state = StreamingResourceState.TRANSFERED;
         } else {
            // Closing twice, or closing after a failed GET, throws here before the underlying
            // stream is closed.
            throw new IOException("Streaming resource have to be in progress to be able to finish it");
         }
      }

      @Override
      public int available() throws IOException {
         this.initializeIfNeeded();
         // Opens the connection if needed, then returns the stored Content-Length cast to int. The
         // value is -1 when the length is unknown, and it stays the same as bytes are read until
         // the connection is reopened.
         return (int)contentLength;
      }

      @Override
      public void close() throws IOException {
         finishTransfer(streamId);
         // the stream is opened lazily, so it may not exist yet
         if (inputStream != null) {
            inputStream.close();
         }
      }

      @Override
      public int hashCode() {
         // The hash depends only on the stream id while equals is identity, so equal objects
         // always share a hash.
         return streamId.hashCode();
      }

      @Override
      public boolean equals(Object obj) {
         return super.equals(obj);
      }

      @Override
      public void mark(int readlimit) {
         // Passes only while the transfer is in progress, that is after a successful read or
         // available. readlimit plays no part, because reset reopens the connection instead of
         // buffering.
         checkStatus();
         markedPosition = currentPosition;
      }

      @Override
      public boolean markSupported() {
         // Before the first read the status check is skipped so callers can ask without an
         // exception; the answer is always true.
         if (state != StreamingResourceState.EMPTY) {
            checkStatus();
         }
         return true;
      }

      @Override
      public int read() throws IOException {
         initializeIfNeeded();
         int read = inputStream.read();
         // -1 signals the end of the stream and leaves the position unchanged.
         if (read != -1) {
            currentPosition += 1;
         }
         return read;
      }

      @Override
      public int read(byte[] b, int off, int len) throws IOException {
         initializeIfNeeded();
         int bytes = inputStream.read(b, off, len);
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
         // Only the position moves here; the new ranged GET happens on the next read.
         changePosition(markedPosition);
      }

      /**
       * Closing the body drops the current connection; the next initializeIfNeeded sees null and
       * issues a new GET from newPosition. The state stays TRANSFER_IN_PROGRESS.
       */
      private void changePosition(long newPosition) throws IOException {
         if (inputStream != null){
            inputStream.close();
            inputStream = null;
         }
         currentPosition = newPosition;
      }

      @Override
      public long skip(long n) throws IOException {
         changePosition(currentPosition + n);
         // No bytes are read here. At position 10, skip(5) sets the position to 15 and returns 5,
         // and the next read requests "bytes=15-".
         return n;
      }

      private void checkStatus() {
         // TRANSFER_IN_PROGRESS passes; EMPTY means no GET has succeeded yet, and ERROR and
         // TRANSFERED forbid further use.
         switch (this.state) {
         case EMPTY:
            throw new IllegalStateException("Streaming resource was not initialized!: ");
         case ERROR:
         case TRANSFERED:
            throw new IllegalStateException("Streaming resource has invalid state to fetch the input stream: " + state);
         }
      }

      private void initializeIfNeeded() throws IOException {
         // Null both before the first read and after reset or skip has dropped the connection.
         if (inputStream == null){
         initTransfer(currentPosition);
         }
      }

      @Override
      protected void finalize() throws Throwable {
         super.finalize();
         // A stream the caller never closed still gets its DELETE when it is garbage collected.
         // The JVM ignores any exception thrown from finalize, such as the one close throws in the
         // ERROR state.
         if (state != StreamingResourceState.TRANSFERED) {
            logger.info("removing unclosed streaming resource.");
            close();
         }
      }

   }

}
