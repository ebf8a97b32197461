/*
 * Exposes one service's call statistics as two JMX operations through Spring's JMX export. Both
 * operations read from a shared InMemoryStatisticListenerFactory, keyed by the service id fixed at
 * construction.
 */
package pl.edu.sybeto.synat.services.stats.impl;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatistic;

/**
 * The call statistics of one service as a JMX manager, for monitors.
 */
@ManagedResource(description = "Call statistics of a service")
public class ServiceStatisticMBean {

	private final String serviceId;

	private final InMemoryStatisticListenerFactory statistics;

	public ServiceStatisticMBean(String serviceId, InMemoryStatisticListenerFactory statistics) {
		this.serviceId = serviceId;
		this.statistics = statistics;
	}

	@ManagedOperation(description = "Calls of the service since the previous reading")
	public ServiceStatistic lastStatistics() {
		// Looks up by the service id alone; which calls count as "last" is decided by the factory.
		return statistics.getLastStatistic(serviceId);
	}

	@ManagedOperation(description = "Calls of one method through one protocol since the previous reading")
	public ServiceStatistic lastStatisticsByProtocolAndMethod(String protocol, String methodName) {
		// Narrows the lookup to one protocol and method name, both passed through unchecked.
		return statistics.getLastStatistic(serviceId, protocol, methodName);
	}
}
