package pl.edu.sybeto.synat.api.services.remoting;

/**
 * Stream whose transfer can be observed.
 */
public interface StreamObservable {

	/**
	 * The observer to tell about this stream's transfer.
	 */
	StreamObserver getObserver();
}
