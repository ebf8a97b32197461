package pl.edu.sybeto.synat.api.services.remoting;

/**
 * Tells whether the stream of a handler is remote (published under a URL) or local.
 */
public interface StreamWrapperFactory {

	/**
	 * The wrapper decides whether a caller opens a URL or reads the handler.
	 */
	StreamWrapper readInfoFromInputStreamHandler(InputStreamHandler streamHandler);
}
