/*
 * Stored record that pairs a resource id with the roles users hold in it, set and read through
 * plain accessors.
 */
package pl.edu.sybeto.synat.logic.services.content.impl.model;

import java.util.List;

import org.springframework.data.annotation.Id;

import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;

/**
 * Roles of users in a resource, stored under the resource id.
 */
public class ResourceRoleElement {

	/**
	 * Spring Data identifier, so one record is kept per resource id.
	 */
	@Id
	private String resourceId;

	private List<ResourceUserRole> userRoles;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public List<ResourceUserRole> getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(List<ResourceUserRole> userRoles) {
		this.userRoles = userRoles;
	}
}
