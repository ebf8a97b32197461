/*
 * Uploads an InputStream to the remote host in three steps. A POST to incoming/acquire returns a
 * stream location whose path ends in streams/{id}. The bytes then go out as PUT requests of up to
 * 80 KiB through a buffered stream, and a final POST to the location ends the upload. An optional
 * StreamObserver, taken from a StreamObservable input, is told the stream id, each state change
 * and the size of every chunk sent. The returned transfer object carries only the stream id.
 */
package pl.edu.sybeto.synat.services.remoting.http.client;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandlerTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.StreamObservable;
import pl.edu.sybeto.synat.api.services.remoting.StreamObserver;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceSender;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceState;
import pl.edu.sybeto.synat.services.remoting.http.transfer.InputStreamHandlerWithIdTransferObject;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleInputStreamTransferObject;

/**
 * HTTP client implementation for streaming resource sender.
 * 
 *
 */
public class ClientHttpStreamingResourceSender implements StreamingResourceSender {

   /**
    * 80 KiB is 81920 bytes; each full buffer becomes one PUT.
    */
   private static final int SENDER_BUFFER_SIZE = 1024 * 80;

   /**
    * logger
    */
   private static final Logger      logger       = LoggerFactory.getLogger(ClientHttpStreamingResourceSender.class);

   private static final String OUTGOING_ACQUIRE_URL = "incoming/acquire";

   private final String hostDestination;

   private final RestTemplate restTemplate;

   public ClientHttpStreamingResourceSender(String hostDestination, RestTemplate restTemplate) {
      this.hostDestination = hostDestination;
      this.restTemplate = restTemplate;
   }

   @Override
   public InputStreamTransferObject transfer(final InputStream inputStream) {
      StreamObserver observer = null;
      if (inputStream instanceof StreamObservable) {
         observer = ((StreamObservable) inputStream).getObserver();
      }

      // Acquiring the location happens outside the try, so a failure here propagates from
      // RestTemplate and the observer is not told ERROR.
      URI streamLocation = retrieveStreamingLocation();
      String streamId = parseStreamId(observer, streamLocation);
      changeState(StreamingResourceState.TRANSFER_IN_PROGRESS, observer);
      try {
         OutputStream outputStream = createOutputStream(observer, streamLocation);
         // copyLarge reads in small blocks (4 KiB by default), and the buffered stream joins them
         // so the server receives one PUT per 80 KiB instead of one per block.
         IOUtils.copyLarge(inputStream, outputStream);
         // flush sends the last partial buffer as a final, shorter PUT, so a 200 KiB input becomes
         // PUTs of 80, 80 and 40 KiB. This must happen before finishTransfer so that every byte is
         // sent before the upload ends.
         outputStream.flush();
         outputStream.close();
         finishTransfer(observer, streamLocation);
      } catch (Exception e) {
         logger.error("Error while sending stream", e);
         changeState(StreamingResourceState.ERROR, observer);
         throw new IllegalStateException("Error while sending stream", e);
      }

      SimpleInputStreamTransferObject transferObject = new SimpleInputStreamTransferObject();
      transferObject.setStreamId(streamId);
      return transferObject;
   }

   /**
    * Sends the handler's stream like {@link #transfer(InputStream)}; the receiver builds a handler
    * around it.
    */
   @Override
   public InputStreamHandlerTransferObject transferHandler(final InputStreamHandler streamHandler) {
      // The cast holds because transfer always returns a SimpleInputStreamTransferObject.
      SimpleInputStreamTransferObject transferred = (SimpleInputStreamTransferObject) transfer(streamHandler.getInputStream());
      InputStreamHandlerWithIdTransferObject transferObject = new InputStreamHandlerWithIdTransferObject();
      transferObject.setStreamId(transferred.getStreamId());
      return transferObject;
   }

   private void changeState(StreamingResourceState state, StreamObserver observer) {
      if (observer != null) {
         observer.stateChangeNotify(state);
      }
   }

   /**
    * Output stream for sending bytes to server.
    */
   private class StreamingSenderOutputStream extends OutputStream {

      private final StreamObserver observer;

      private final URI streamLocation;

      public StreamingSenderOutputStream(StreamObserver observer, URI streamLocation) {
         this.observer = observer;
         this.streamLocation = streamLocation;
      }

      @Override
      public void write(int b) throws IOException {
         // Runs only when something writes to this stream directly, because BufferedOutputStream
         // forwards byte arrays; each such byte becomes its own one-byte PUT.
         writeArray(new byte[] { (byte) b });
      }

      private void writeArray(byte[] bs) {
         // Every chunk is a separate PUT of the raw bytes to the same location, sent one at a time
         // in call order.
         restTemplate.put(streamLocation, bs);
         if (observer != null) {
            observer.sendNotify(bs.length);
         }
      }

      @Override
      public void write(byte[] b, int off, int len) throws IOException {
         byte[] range;
         // Skips the copy when the whole array is meant, as when BufferedOutputStream flushes a
         // full 81920-byte buffer with offset 0; a partial final buffer is copied out.
         if (off == 0 && len == b.length) {
            range = b;
         } else {
            range = Arrays.copyOfRange(b, off, off + len);
         }
         writeArray(range);
      }

   }
   
   

   private OutputStream createOutputStream(StreamObserver observer, URI streamLocation) {
      OutputStream directOutputStream = new StreamingSenderOutputStream(observer, streamLocation);
      return new BufferedOutputStream(directOutputStream, SENDER_BUFFER_SIZE);
   }

   private URI retrieveStreamingLocation() {
      String urlForLocation = hostDestination + "/" + OUTGOING_ACQUIRE_URL;
      // postForLocation returns the response's Location header; a null result would make
      // parseStreamId fail with a NullPointerException.
      URI streamLocation = restTemplate.postForLocation(urlForLocation,null);
      return streamLocation;
   }

   private String parseStreamId(StreamObserver observer, URI streamLocation) {
      String streamId = parseStreamIdFromQuery(streamLocation.getPath());
      setStreamId(streamId, observer);
      // The observer learns the id first and then EMPTY; transfer follows this with
      // TRANSFER_IN_PROGRESS.
      changeState(StreamingResourceState.EMPTY, observer);
      return streamId;
   }

   private void setStreamId(String streamId, StreamObserver observer) {
      if (observer != null) {
         observer.streamIdDefinedNotify(streamId);
      }
   }

   private String parseStreamIdFromQuery(String query) {
      String prefix = "streams/";
      // Takes everything after the first "streams/", so the path /app/incoming/streams/abc gives
      // "abc". Without the prefix, indexOf returns -1 and the substring starts at index 7.
      return query.substring(query.indexOf(prefix) + prefix.length());
   }

   protected void finishTransfer(StreamObserver observer, URI streamLocation) {
      // An empty POST to the stream location ends the upload, and only then is the observer told
      // TRANSFERED.
      restTemplate.postForLocation(streamLocation, null);
      changeState(StreamingResourceState.TRANSFERED, observer);
   }

}
