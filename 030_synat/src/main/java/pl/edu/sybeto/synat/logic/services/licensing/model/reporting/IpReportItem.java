/*
 * A report row for one IP address, extending ReportItem with the address and an organisation.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;

/** A report row counting the downloads from one IP address. */
public class IpReportItem extends ReportItem {
	/**
	 * Kept as text, so IPv4 and IPv6 addresses share one field.
	 */
	private String ip;
	private Organisation organisation;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Organisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(Organisation organisation) {
		this.organisation = organisation;
	}
}
