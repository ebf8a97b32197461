package pl.edu.sybeto.synat.services.jms;

/**
 * Hands the events waiting for one batch handler to it, at most maxBatchSize at a time.
 */
public interface BatchEventExecutor {

	/**
	 * The bound applies to a single call; events beyond it wait for another call.
	 */
	void executeBatch(int maxBatchSize);
}
