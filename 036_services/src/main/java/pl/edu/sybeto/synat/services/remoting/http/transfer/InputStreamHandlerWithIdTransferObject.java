package pl.edu.sybeto.synat.services.remoting.http.transfer;

import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandlerTransferObject;

/**
 * Stands in a remote call for a stream handler whose stream is sent apart over HTTP, under its
 * stream id. It is replaced by a real handler on arrival.
 */
public class InputStreamHandlerWithIdTransferObject implements InputStreamHandlerTransferObject {

	private static final long serialVersionUID = 1L;

	private String streamId;

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	/**
	 * Always throws. On arrival this object is to be exchanged for a handler of the stream kept
	 * under streamId, and reaching this line means that did not happen.
	 */
	@Override
	public InputStream getInputStream() {
		throw new IllegalStateException("Transfer object of stream " + streamId + " was not replaced with the transferred stream");
	}
}
