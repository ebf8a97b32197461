package pl.edu.sybeto.synat.api.services.remoting;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Stands for an input stream passed to or returned from a remote service call; the remoting layer
 * sends the stream data separately and the receiving side replaces this object with a readable
 * stream. The object itself gives no data.
 */
public abstract class InputStreamTransferObject extends InputStream implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int read() throws IOException {
		// The other read methods of InputStream fall back on this one, so every read fails the
		// same way.
		throw new IOException("Transfer object " + getClass().getName() + " was not replaced with the transferred stream");
	}
}
