package pl.edu.sybeto.synat.services.stats;

import java.lang.reflect.Method;

/**
 * Told of each call of one service through one protocol.
 */
public interface StatisticListener {

	void invocationStarted(Method method);

	/**
	 * Each invocationStarted needs exactly one matching call here, or the count of running calls
	 * drifts.
	 */
	void invocationFinished(Method method, long durationInMilis, boolean error);
}
