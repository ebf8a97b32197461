/*
 * Keeps two counters per service and per protocol.method key. Slot 0 holds the global figures and
 * is never replaced. Slot 1 holds the last figures and is replaced by a fresh counter each time it
 * is read. Listeners look the pair up again on every call, so a finishing call always updates the
 * current slot-1 counter. The factory lock guards the maps and the swapping of slot 1. Each
 * Counter's own lock guards its numbers.
 */
package pl.edu.sybeto.synat.services.stats.impl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatistic;
import pl.edu.sybeto.synat.api.services.registry.model.StatisticElement;
import pl.edu.sybeto.synat.services.stats.StatisticListener;
import pl.edu.sybeto.synat.services.stats.StatisticListenerFactory;

/**
 * Counts the calls of exported services in memory. Global figures run from the container's
 * start; last figures from the previous read of the last figures of that service.
 */
public class InMemoryStatisticListenerFactory implements StatisticListenerFactory {

	/** serviceId -> (protocol.method -> counters), for global and last figures */
	private final Map<String, Map<String, Counter[]>> counters = new LinkedHashMap<String, Map<String, Counter[]>>();

	@Override
	public StatisticListener createListener(final String serviceId, final String protocol) {
		// The listener captures only the service id and protocol. Its counters are created on the
		// first call of each method.
		return new StatisticListener() {
			@Override
			public void invocationStarted(Method method) {
				// Each call increments both slots, so the global and last figures count the same
				// start.
				for (Counter counter : counters(serviceId, protocol, method)) {
					counter.started();
				}
			}

			@Override
			public void invocationFinished(Method method, long durationInMilis, boolean error) {
				for (Counter counter : counters(serviceId, protocol, method)) {
					counter.finished(durationInMilis, error);
				}
			}
		};
	}

	/**
	 * Creates the service map and the counter pair on first use. The key joins protocol and method
	 * name, for example "soap" and "find" give "soap.find". Overloaded methods of the same name
	 * therefore share one pair.
	 */
	private synchronized Counter[] counters(String serviceId, String protocol, Method method) {
		Map<String, Counter[]> serviceCounters = counters.get(serviceId);
		if (serviceCounters == null) {
			serviceCounters = new LinkedHashMap<String, Counter[]>();
			counters.put(serviceId, serviceCounters);
		}
		String key = protocol + "." + method.getName();
		Counter[] result = serviceCounters.get(key);
		if (result == null) {
			result = new Counter[] { new Counter(protocol, method.getName()), new Counter(protocol, method.getName()) };
			serviceCounters.put(key, result);
		}
		return result;
	}

	public ServiceStatistic getGlobalStatistic(String serviceId) {
		return statistic(serviceId, 0);
	}

	public ServiceStatistic getLastStatistic(String serviceId) {
		return statistic(serviceId, 1);
	}

	/**
	 * The last figures of one method called through one protocol (the element alone), started
	 * again on reading; null when it was never called.
	 */
	public synchronized ServiceStatistic getLastStatistic(String serviceId, String protocol, String methodName) {
		Map<String, Counter[]> serviceCounters = counters.get(serviceId);
		Counter[] pair = serviceCounters == null ? null : serviceCounters.get(protocol + "." + methodName);
		if (pair == null) {
			return null;
		}
		StatisticElement element = pair[1].toElement("service[" + serviceId + "]." + protocol + "." + methodName);
		// The new counter inherits the calls still in flight. If 2 calls were running when read,
		// it starts at current 2, and their two finishes bring it back to 0 instead of -2.
		pair[1] = new Counter(protocol, methodName, pair[1].current);
		return new ServiceStatistic(serviceId, new StatisticElement[] { element });
	}

	public ServiceStatistic[] readGlobalSummary() {
		return summary(0);
	}

	public ServiceStatistic[] readLastSummary() {
		return summary(1);
	}

	private synchronized ServiceStatistic[] summary(int index) {
		List<ServiceStatistic> result = new ArrayList<ServiceStatistic>();
		for (String serviceId : counters.keySet()) {
			ServiceStatistic statistic = statistic(serviceId, index);
			// Keeps only element 0, the service total. Because statistic resets slot 1,
			// readLastSummary starts the last figures of every service again.
			result.add(new ServiceStatistic(serviceId, new StatisticElement[] { statistic.getElements()[0] }));
		}
		return result.toArray(new ServiceStatistic[result.size()]);
	}

	/**
	 * The first element sums the service ("service[id]"), the others are its methods. Reading
	 * the last figures starts them again.
	 */
	private synchronized ServiceStatistic statistic(String serviceId, int index) {
		// Protocol and method stay null here because this counter only sums the others.
		Counter total = new Counter(null, null);
		List<StatisticElement> elements = new ArrayList<StatisticElement>();
		// Holds index 0 for the total, which is known only after the loop.
		elements.add(null);
		Map<String, Counter[]> serviceCounters = counters.get(serviceId);
		// An unknown service still yields one element, a total with zero counts and null
		// durations.
		if (serviceCounters != null) {
			for (Counter[] pair : serviceCounters.values()) {
				Counter counter = pair[index];
				total.add(counter);
				elements.add(counter.toElement("service[" + serviceId + "]." + counter.protocol + "." + counter.method));
				if (index == 1) {
					// The reset happens after the counter's figures were copied into the element
					// and the total.
					pair[1] = new Counter(counter.protocol, counter.method, counter.current);
				}
			}
		}
		elements.set(0, total.toElement("service[" + serviceId + "]"));
		return new ServiceStatistic(serviceId, elements.toArray(new StatisticElement[elements.size()]));
	}

	private static class Counter {
		private final String protocol;
		private final String method;
		private long current;
		private long finished;
		private long errors;
		private long totalDuration;
		private Long min;
		private Long max;

		Counter(String protocol, String method) {
			this(protocol, method, 0);
		}

		Counter(String protocol, String method, long current) {
			this.protocol = protocol;
			this.method = method;
			this.current = current;
		}

		synchronized void started() {
			current++;
		}

		synchronized void finished(long duration, boolean error) {
			// Paired with started. current counts calls that have begun but not yet finished.
			current--;
			finished++;
			if (error) {
				errors++;
			}
			totalDuration += duration;
			// min and max stay null until the first finish, so "no calls" is told apart from a
			// duration of 0.
			min = min == null ? duration : Math.min(min, duration);
			max = max == null ? duration : Math.max(max, duration);
		}

		synchronized void add(Counter other) {
			current += other.current;
			finished += other.finished;
			errors += other.errors;
			totalDuration += other.totalDuration;
			// A null other.min means other has no finished calls. Its max is null too, so both are
			// skipped together.
			if (other.min != null) {
				min = min == null ? other.min : Math.min(min, other.min);
				max = max == null ? other.max : Math.max(max, other.max);
			}
		}

		synchronized StatisticElement toElement(String name) {
			StatisticElement element = new StatisticElement();
			element.setElementName(name);
			element.setProtocol(protocol);
			element.setMethodName(method);
			element.setCurrentInvocations(current);
			element.setFinishedInvocations(finished);
			element.setErrors(errors);
			element.setMinDurationInMilis(min);
			element.setMaxDurationInMilis(max);
			// Integer division, so durations of 10 and 15 over 2 calls give 12. When nothing has
			// finished yet, the average is null.
			element.setAvgDurationInMilis(finished == 0 ? null : totalDuration / finished);
			return element;
		}
	}
}
