package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;

/** A report row counting the downloads of one organisation. */
public class OrganisationReportItem extends ReportItem {
	/**
	 * The one organisation whose downloads this row counts.
	 */
	private Organisation organisation;

	public Organisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(Organisation organisation) {
		this.organisation = organisation;
	}
}
