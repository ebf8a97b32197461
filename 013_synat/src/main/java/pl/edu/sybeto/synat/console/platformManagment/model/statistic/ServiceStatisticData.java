/*
 * Statistics of one service, adding the service id and the name of its container to the counters
 * and times inherited from StatisticData.
 */
package pl.edu.sybeto.synat.console.platformManagment.model.statistic;

public class ServiceStatisticData extends StatisticData {

	private String serviceId;
	private String containerName;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

}
