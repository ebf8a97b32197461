/*
 * Carries an array of ServiceStatistic objects. Unlike ServiceStatistic it is not Serializable,
 * and its array stays null when it is built with no arguments.
 */
package pl.edu.sybeto.synat.api.services.registry.model;

/**
 * Statistics of several services sent as one object.
 */
public class ServiceStatisticList {

	private ServiceStatistic[] statistics;

	public ServiceStatisticList() {
	}

	public ServiceStatisticList(ServiceStatistic[] statistics) {
		this.statistics = statistics;
	}

	public ServiceStatistic[] getStatistics() {
		return statistics;
	}

	public void setStatistics(ServiceStatistic[] statistics) {
		this.statistics = statistics;
	}
}
