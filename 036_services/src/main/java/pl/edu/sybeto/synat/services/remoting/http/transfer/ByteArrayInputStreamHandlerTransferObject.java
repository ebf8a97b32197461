package pl.edu.sybeto.synat.services.remoting.http.transfer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandlerTransferObject;

/**
 * Stands in a remote call for a stream handler of a small stream and carries its bytes along.
 */
public class ByteArrayInputStreamHandlerTransferObject implements InputStreamHandlerTransferObject {

	private static final long serialVersionUID = 1L;

	private final byte[] bytes;

	public ByteArrayInputStreamHandlerTransferObject(byte[] bytes) {
		// Keeps the array as given, without a copy.
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * Each call gives a new stream starting at the first byte, so the handler can be read more
	 * than once.
	 */
	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(bytes);
	}
}
