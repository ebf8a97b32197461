/*
 * Copies a caller's input stream into a buffer acquired from the shared StreamBufferManager and
 * returns only that buffer's stream id in a transfer object, not the data itself. transferHandler
 * reuses transfer for the handler's stream and rewraps the same id in a handler-typed transfer
 * object.
 */
package pl.edu.sybeto.synat.services.remoting.http.host;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandlerTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceSender;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager;
import pl.edu.sybeto.synat.services.remoting.http.transfer.InputStreamHandlerWithIdTransferObject;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleInputStreamTransferObject;

/**
 * HTTP Streaming Resource Host sender to put InputStream into buffer.
 *
 */
public class HostHttpStreamingResourceSender implements StreamingResourceSender {

	private final StreamBufferManager streamBufferManager;
	
	
	public HostHttpStreamingResourceSender(StreamBufferManager streamBufferManager) {
		this.streamBufferManager = streamBufferManager;
	}
	
	
	@Override
	public InputStreamTransferObject transfer(InputStream inputStream) {
		// Each call acquires a new buffer, and this class never releases it.
		StreamBuffer streamBuffer = streamBufferManager.acquire();
		try {
			// copyLarge reads to end of stream with a long byte count, so inputs over 2 GB do not
			// overflow; the input stream is left open.
			IOUtils.copyLarge(inputStream, streamBuffer.getOutputStream());
		} catch (IOException e) {
			// transfer declares no IOException, so the failure is rethrown unchecked.
			throw new IllegalStateException("copying from inputStream to buffer caused I/O Exception", e);
		}
		
		SimpleInputStreamTransferObject transferObject = new SimpleInputStreamTransferObject();
		transferObject.setStreamId(streamBuffer.getStreamId());
		return transferObject;
	}
		

	/**
	 * Puts the handler's stream into a buffer like {@link #transfer(InputStream)}; the receiver
	 * builds a handler around it.
	 */
	@Override
	public InputStreamHandlerTransferObject transferHandler(InputStreamHandler streamHandler) {
		// The cast holds because transfer always returns a SimpleInputStreamTransferObject.
		SimpleInputStreamTransferObject transferred = (SimpleInputStreamTransferObject) transfer(streamHandler.getInputStream());
		InputStreamHandlerWithIdTransferObject transferObject = new InputStreamHandlerWithIdTransferObject();
		transferObject.setStreamId(transferred.getStreamId());
		return transferObject;
	}
}
