package pl.edu.sybeto.synat.api.services.remoting;

/**
 * Opens streams published by a remote service under a URL.
 */
public interface StreamingSupport {

	/**
	 * Used for the URL of a remote stream wrapper.
	 */
	InputStreamHandler createInputStreamHandlerByUrl(String url);
}
