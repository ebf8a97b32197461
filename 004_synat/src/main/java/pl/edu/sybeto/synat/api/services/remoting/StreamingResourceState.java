package pl.edu.sybeto.synat.api.services.remoting;

/**
 * State of a transferred stream.
 */
public enum StreamingResourceState {
	/**
	 * Values passed to StreamObserver.stateChangeNotify.
	 */
	EMPTY, TRANSFER_IN_PROGRESS, TRANSFERED, ERROR
}
