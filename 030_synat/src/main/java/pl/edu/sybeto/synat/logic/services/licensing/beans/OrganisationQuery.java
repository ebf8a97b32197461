/*
 * Adds four criteria to the generic query: organisation name, city, and a group given by id or by
 * name. Each starts null.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds organisations by name, city or group; null fields do not restrict. */
public class OrganisationQuery extends Query<OrganisationQuery> {
	private String organisationName;
	private String city;
	/**
	 * A group can be given by both id and name; this class does not check that they agree or that
	 * only one is set.
	 */
	private Long groupId;
	private String groupName;

	public String getOrganisationName() {
		return organisationName;
	}

	public void setOrganisationName(String organisationName) {
		this.organisationName = organisationName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
