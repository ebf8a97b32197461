/*
 * Adds an organisation id and a provider name to the generic query. Both start null and are set
 * only through the setters, which keep them as given.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds the identity providers of organisations. */
public class IdentityProviderQuery extends Query<IdentityProviderQuery> {
	private Long organisationId;
	private String name;

	public Long getOrganisationId() {
		return organisationId;
	}

	public void setOrganisationId(Long organisationId) {
		this.organisationId = organisationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
