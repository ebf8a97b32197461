package pl.edu.sybeto.synat.services.remoting.http.host;

import java.io.FilterInputStream;
import java.io.IOException;

import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager;

/**
 * Reads a stream that arrived over HTTP from its buffer, and disposes of the buffer once closed.
 */
public class RemovableHttpInputStream extends FilterInputStream {

	private final String streamId;

	private final StreamBufferManager streamBufferManager;

	public RemovableHttpInputStream(String streamId, StreamBufferManager streamBufferManager) {
		// The buffer is looked up at once, so it must already exist when this stream is made.
		super(streamBufferManager.retrieve(streamId).getInputStream());
		this.streamId = streamId;
		this.streamBufferManager = streamBufferManager;
	}

	@Override
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			// The buffer is disposed of even when closing the buffered stream fails. After that
			// the stream id retrieves nothing.
			streamBufferManager.dispose(streamId);
		}
	}
}
