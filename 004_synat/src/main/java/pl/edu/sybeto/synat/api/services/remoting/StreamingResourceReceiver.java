package pl.edu.sybeto.synat.api.services.remoting;

import java.io.InputStream;

/**
 * Turns transfer objects received in a call into readable streams and handlers.
 */
public interface StreamingResourceReceiver {

	/**
	 * Gives the stream standing for the transfer object received.
	 */
	InputStream retrieve(InputStreamTransferObject transferObject);

	InputStreamHandler retrieveHandler(InputStreamHandlerTransferObject handlerTransferObject);
}
