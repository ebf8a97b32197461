package pl.edu.sybeto.synat.services.remoting.http.transfer;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;

/**
 * Stands in a remote call for a stream sent apart over HTTP, under its stream id.
 */
public class SimpleInputStreamTransferObject extends InputStreamTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The key under which the stream's buffer is kept; the receiver reads the stream back by this
	 * id.
	 */
	private String streamId;

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
}
