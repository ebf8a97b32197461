/*
 * Holds a provider's business identifier, its active state, whether an access flag is needed, and
 * the organisation it belongs to. The fields are plain and unchecked.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import pl.edu.sybeto.synat.logic.model.general.base.NamedBeanBase;

/** An identity provider through which the members of an organisation sign in. */
public class IdentityProvider extends NamedBeanBase<IdentityProvider> {
	private String businessId;
	/**
	 * A boxed Boolean has three states: true, false, and null when never set. By contrast,
	 * accessFlagNeeded defaults to false.
	 */
	private Boolean active;
	private boolean accessFlagNeeded;
	private Organisation organisation;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public boolean isAccessFlagNeeded() {
		return accessFlagNeeded;
	}

	public void setAccessFlagNeeded(boolean accessFlagNeeded) {
		this.accessFlagNeeded = accessFlagNeeded;
	}

	public Organisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(Organisation organisation) {
		this.organisation = organisation;
	}
}
