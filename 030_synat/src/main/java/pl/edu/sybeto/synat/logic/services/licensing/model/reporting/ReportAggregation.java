package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** How the downloads of a report are grouped into its rows. */
public enum ReportAggregation {
	/**
	 * PUBLICATION and ORGANISATION match the discriminator values of the stored report classes.
	 */
	PUBLICATION, ORGANISATION, IP;
}
