/*
 * Forwards each write and flush to the stream that the calling thread bound with setThreadStream,
 * or to the base stream when that thread has bound none. A binding lasts until the same thread
 * sets another stream or null. close is not overridden, so it keeps OutputStream's empty default
 * and closes neither stream.
 */
package pl.edu.sybeto.synat.console.scripting.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends what a thread writes to the stream that thread has bound, and everything else to the base
 * stream.
 */
public class ThreadBoundOutputStream extends OutputStream {

	private final OutputStream baseStream;

	private final ThreadLocal<OutputStream> threadStream = new ThreadLocal<OutputStream>();

	public ThreadBoundOutputStream(OutputStream baseStream) {
		this.baseStream = baseStream;
	}

	public void setThreadStream(OutputStream stream) {
		// The binding is per thread; passing null unbinds it and sends this thread's output back
		// to the base stream.
		threadStream.set(stream);
	}

	public OutputStream getBaseStream() {
		return baseStream;
	}

	private OutputStream target() {
		OutputStream stream = threadStream.get();
		// The target is chosen on every call, so threads writing at the same time each reach their
		// own stream.
		return stream != null ? stream : baseStream;
	}

	@Override
	public void write(int b) throws IOException {
		target().write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		target().write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		target().flush();
	}
}
