package pl.edu.sybeto.synat.services.remoting.http.transfer;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;

/**
 * Stands in a remote call for a small stream and carries its bytes along.
 */
public class ByteArrayInputStreamTransferObject extends InputStreamTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The whole content of the stream travels inside the serialized object, stored as given.
	 */
	private final byte[] bytes;

	public ByteArrayInputStreamTransferObject(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
