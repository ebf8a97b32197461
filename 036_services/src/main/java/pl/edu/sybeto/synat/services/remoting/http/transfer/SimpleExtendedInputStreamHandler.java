/*
 * Adds a size and a timestamp, both fixed at construction, to the single-stream handler; the
 * stream itself is handled by the superclass.
 */
package pl.edu.sybeto.synat.services.remoting.http.transfer;

import java.io.InputStream;
import java.util.Date;

import pl.edu.sybeto.synat.api.services.remoting.ExtendedInputStreamHandler;

/**
 * Hands out one given stream, with its size and time.
 */
public class SimpleExtendedInputStreamHandler extends SimpleInputStreamHandler implements ExtendedInputStreamHandler {

	/**
	 * Boxed from the primitive constructor argument, so getSize never returns null.
	 */
	private final Long size;

	private final Date timestamp;

	public SimpleExtendedInputStreamHandler(InputStream inputStream, long size, Date timestamp) {
		super(inputStream);
		this.size = size;
		// The Date is kept as given, so later changes to it by the caller show here.
		this.timestamp = timestamp;
	}

	@Override
	public Long getSize() {
		return size;
	}

	@Override
	public Date getTimestamp() {
		return timestamp;
	}
}
