package pl.edu.sybeto.synat.api.services.remoting;

/**
 * Is told about the progress of a stream transfer.
 */
public interface StreamObserver {

	void streamIdDefinedNotify(String streamId);

	/**
	 * Takes one of the StreamingResourceState values.
	 */
	void stateChangeNotify(StreamingResourceState state);

	/**
	 * @param bytes number of bytes just sent
	 */
	void sendNotify(long bytes);
}
