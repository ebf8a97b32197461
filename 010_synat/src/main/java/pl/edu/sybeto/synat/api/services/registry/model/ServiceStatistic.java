/*
 * Serializable holder that ties a service id to its array of StatisticElement figures. It has a
 * no-argument constructor and setters, so it can be filled field by field.
 */
package pl.edu.sybeto.synat.api.services.registry.model;

import java.io.Serializable;

/**
 * Statistics of one service: the first element sums the service, the others are its methods.
 */
public class ServiceStatistic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;

	/**
	 * Defaults to an empty array, so a new statistic has no elements rather than null; the
	 * two-argument constructor stores the given array as is, null included.
	 */
	private StatisticElement[] elements = new StatisticElement[0];

	public ServiceStatistic() {
	}

	public ServiceStatistic(String serviceId, StatisticElement[] elements) {
		this.serviceId = serviceId;
		this.elements = elements;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public StatisticElement[] getElements() {
		return elements;
	}

	public void setElements(StatisticElement[] elements) {
		this.elements = elements;
	}
}
