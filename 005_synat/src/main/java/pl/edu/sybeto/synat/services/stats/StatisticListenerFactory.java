package pl.edu.sybeto.synat.services.stats;

/**
 * Gives the listener that counts the calls of one service through one protocol.
 */
public interface StatisticListenerFactory {

	/**
	 * Listeners for one service and protocol may share counters.
	 */
	StatisticListener createListener(String serviceId, String protocol);
}
