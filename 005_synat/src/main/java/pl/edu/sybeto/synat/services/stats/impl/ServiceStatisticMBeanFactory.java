/*
 * Creates one statistics MBean per identifier handed to it, each sharing the injected statistics
 * store; setStatistics must run before createMBean, or beans get a null store.
 */
package pl.edu.sybeto.synat.services.stats.impl;

import pl.edu.sybeto.synat.services.jmx.ServiceMBeanFactory;

/**
 * Gives every deployed service a ServiceStatisticMBean; the container itself gets none.
 */
public class ServiceStatisticMBeanFactory implements ServiceMBeanFactory {

	private static final String CONTAINER_IDENTIFIER = "_container_";

	private InMemoryStatisticListenerFactory statistics;

	public void setStatistics(InMemoryStatisticListenerFactory statistics) {
		this.statistics = statistics;
	}

	@Override
	public Object createMBean(String baseIdentifier) {
		// Only the exact string "_container_" yields null; any other identifier, null included,
		// gets a new bean.
		return CONTAINER_IDENTIFIER.equals(baseIdentifier) ? null : new ServiceStatisticMBean(baseIdentifier, statistics);
	}

	@Override
	public String prepareName(String baseIdentifier) {
		// Every bean gets the same name, "ServiceStatisticMBean", whatever the identifier.
		return ServiceStatisticMBean.class.getSimpleName();
	}
}
