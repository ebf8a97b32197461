/*
 * Statistics of one service method over one protocol, adding the method and protocol names to the
 * counters and times inherited from StatisticData.
 */
package pl.edu.sybeto.synat.console.platformManagment.model.statistic;

public class ServiceMethodStatisticData extends StatisticData {

	private String method;
	private String protocol;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

}
