package pl.edu.sybeto.synat.api.services.remoting;

/**
 * Creates the sender and receiver of streams of one protocol.
 */
public interface StreamingResourceFactory {

	/**
	 * Both ends of the same protocol come from one factory.
	 */
	StreamingResourceSender createStreamingResourceSender();

	StreamingResourceReceiver createStreamingResourceReceiver();
}
