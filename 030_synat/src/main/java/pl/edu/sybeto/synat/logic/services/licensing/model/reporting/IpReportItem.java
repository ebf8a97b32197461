package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** A report row counting the downloads from one IP address. */
public class IpReportItem extends ReportItem {
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
