/*
 * Adapts an InputStreamHandler to the stream buffer contract as a read-only buffer: reads go to
 * the handler, writing throws, and removal does nothing. Size and timestamp come from the handler
 * only when it is an ExtendedInputStreamHandler; otherwise the size is reported as unknown and the
 * creation time of this wrapper is used.
 */
package pl.edu.sybeto.synat.services.remoting.http.buffer.impl;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import pl.edu.sybeto.synat.api.services.remoting.ExtendedInputStreamHandler;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer;

public class InputStreamHandlerBuffer implements StreamBuffer {
	
	private final InputStreamHandler streamHandler;
	
	private final String streamId;
	
	private final Date streamTimestamp;

	public InputStreamHandlerBuffer(InputStreamHandler streamHandler, String streamId) {
		this.streamHandler = streamHandler;
		this.streamId = streamId;
		// Captured once at construction and used as the modification date for handlers that carry
		// no timestamp of their own.
		this.streamTimestamp = new Date();
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#remove()
	 */
	@Override
	public void remove() {
		// nothing to remove
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#getStreamId()
	 */
	@Override
	public String getStreamId() {
		return streamId;
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#getInputStream()
	 */
	@Override
	public InputStream getInputStream() {
		// Delegates on every call, so whether a second read starts over depends on the handler.
		return streamHandler.getInputStream();
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#getOutputStream()
	 */
	@Override
	public OutputStream getOutputStream() {
		throw new IllegalStateException("InputStreamHandlerBuffer is readonly.");
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#isSizeKnown()
	 */
	@Override
	public boolean isSizeKnown() {
		return (streamHandler instanceof ExtendedInputStreamHandler); 
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#getStreamSize()
	 */
	@Override
	public long getStreamSize() {
		// Here 0 means unknown, not empty; isSizeKnown tests the same type condition and tells the
		// two apart.
		if (streamHandler instanceof ExtendedInputStreamHandler) {
			return ((ExtendedInputStreamHandler)streamHandler).getSize();
		} else {
			return 0;
		}
	}

	@Override
	public Date getLastModificationDate() {
		if (streamHandler instanceof ExtendedInputStreamHandler) {
			return ((ExtendedInputStreamHandler)streamHandler).getTimestamp();
		} else {
			return this.streamTimestamp;
		}
	}

}
