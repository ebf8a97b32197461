/*
 * Wraps each intercepted call, telling the listener when it starts and when it ends, with its
 * duration and an error flag.
 */
package pl.edu.sybeto.synat.services.stats.impl;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

import pl.edu.sybeto.synat.services.stats.StatisticListener;

/**
 * Reports each call of an exported service, its time and whether it threw, to a listener.
 */
public class StatisticServiceInvocationInterceptor implements MethodInterceptor {

	private final StatisticListener statisticListener;

	public StatisticServiceInvocationInterceptor(StatisticListener statisticListener) {
		this.statisticListener = statisticListener;
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		long start = System.currentTimeMillis();
		statisticListener.invocationStarted(invocation.getMethod());
		// Starts true because a throw from proceed skips the assignment below, so the flag stays
		// true for failed calls.
		boolean error = true;
		try {
			Object result = invocation.proceed();
			error = false;
			return result;
		} finally {
			// Runs in finally, so every started call is also reported finished, with elapsed
			// wall-clock milliseconds; a thrown Throwable still propagates unchanged.
			statisticListener.invocationFinished(invocation.getMethod(), System.currentTimeMillis() - start, error);
		}
	}
}
