/*
 * Adds two criteria to the generic query: a group id and a set of organisation ids, both null
 * until set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import java.util.Set;
import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds organisation groups; null fields do not restrict. */
public class OrganisationGroupQuery extends Query<OrganisationGroupQuery> {
	private Long groupId;
	/**
	 * The setter stores the given set itself, so later changes the caller makes to it show through
	 * here.
	 */
	private Set<Long> organisationIds;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Set<Long> getOrganisationIds() {
		return organisationIds;
	}

	public void setOrganisationIds(Set<Long> organisationIds) {
		this.organisationIds = organisationIds;
	}
}
