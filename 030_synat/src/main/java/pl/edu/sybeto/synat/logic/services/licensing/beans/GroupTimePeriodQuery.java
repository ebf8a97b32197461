/*
 * Adds to the generic query a group id, one organisation id and a set of organisation ids, all
 * null until set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import java.util.Set;
import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds the periods in which organisations belong to groups; null fields do not restrict. */
public class GroupTimePeriodQuery extends Query<GroupTimePeriodQuery> {
	private Long groupId;
	private Long organisationId;
	/**
	 * Kept apart from the single organisation id, so both can be set at once; this class does not
	 * merge them.
	 */
	private Set<Long> organisationIds;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getOrganisationId() {
		return organisationId;
	}

	public void setOrganisationId(Long organisationId) {
		this.organisationId = organisationId;
	}

	public Set<Long> getOrganisationIds() {
		return organisationIds;
	}

	public void setOrganisationIds(Set<Long> organisationIds) {
		this.organisationIds = organisationIds;
	}
}
