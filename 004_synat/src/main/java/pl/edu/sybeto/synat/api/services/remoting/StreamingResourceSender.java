package pl.edu.sybeto.synat.api.services.remoting;

import java.io.InputStream;

/**
 * Sends the data of a stream to the other side and gives the object standing for it in the call.
 */
public interface StreamingResourceSender {

	/**
	 * The returned object goes in the call in place of the stream.
	 */
	InputStreamTransferObject transfer(InputStream inputStream);

	/**
	 * Sends the data of the handler's stream and gives the object standing for the handler.
	 */
	InputStreamHandlerTransferObject transferHandler(InputStreamHandler streamHandler);
}
