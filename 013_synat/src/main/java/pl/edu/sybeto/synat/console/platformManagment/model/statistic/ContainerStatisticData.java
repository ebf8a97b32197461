/*
 * Bean with one container's name and its load, free memory and total memory, all kept as strings,
 * so any formatting or units come from whoever fills it.
 */
package pl.edu.sybeto.synat.console.platformManagment.model.statistic;

public class ContainerStatisticData {

	private String containerName;
	private String load;
	/**
	 * These values are text, not numbers, and nothing in this class compares or adds them.
	 */
	private String freeMemory;
	private String totalMemory;

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public String getLoad() {
		return load;
	}

	public void setLoad(String load) {
		this.load = load;
	}

	public String getFreeMemory() {
		return freeMemory;
	}

	public void setFreeMemory(String freeMemory) {
		this.freeMemory = freeMemory;
	}

	public String getTotalMemory() {
		return totalMemory;
	}

	public void setTotalMemory(String totalMemory) {
		this.totalMemory = totalMemory;
	}

}
