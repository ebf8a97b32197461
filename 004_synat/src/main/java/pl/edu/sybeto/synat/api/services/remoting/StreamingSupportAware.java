package pl.edu.sybeto.synat.api.services.remoting;

/**
 * Client which needs streaming support to read remote streams.
 */
public interface StreamingSupportAware {

	/**
	 * Lets a client open remote streams by URL.
	 */
	void setStreamingSupport(StreamingSupport streamingSupport);
}
