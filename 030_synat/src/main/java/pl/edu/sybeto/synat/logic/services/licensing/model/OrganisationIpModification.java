package pl.edu.sybeto.synat.logic.services.licensing.model;

/** A requested change of an organisation's IP range, with the organisation it concerns. */
public class OrganisationIpModification extends IpModification {
	/**
	 * Carries the organisation as a plain id and name rather than as an organisation object.
	 */
	private Long organisationId;
	private String organisationName;

	public Long getOrganisationId() {
		return organisationId;
	}

	public void setOrganisationId(Long organisationId) {
		this.organisationId = organisationId;
	}

	public String getOrganisationName() {
		return organisationName;
	}

	public void setOrganisationName(String organisationName) {
		this.organisationName = organisationName;
	}
}
