package pl.edu.sybeto.synat.logic.services.content.impl.model;

import java.util.List;

import org.springframework.data.annotation.Id;

/**
 * Users who may edit a resource, stored under the resource id.
 */
public class ResourceEditElement {

	/**
	 * The resource id is the stored document's id, so each resource has at most one list of
	 * editors.
	 */
	@Id
	private String resourceId;

	private List<String> usersIds;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public List<String> getUsersIds() {
		return usersIds;
	}

	public void setUsersIds(List<String> usersIds) {
		this.usersIds = usersIds;
	}
}
