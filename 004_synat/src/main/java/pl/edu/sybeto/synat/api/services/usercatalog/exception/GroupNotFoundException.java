package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * This exception can be thrown when a caller tries to get information about a group that does not exist
 *
 */
public class GroupNotFoundException extends ServiceException {
	
	/**
	 * Fixed serial version so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = -7359976332491366156L;
	
	protected GroupName groupName;
	
	public GroupNotFoundException(GroupName groupName) {
		// The toString call makes a null group name throw NullPointerException here.
		super("Group {} not found", groupName.toString());
		this.groupName = groupName;
	}

	public GroupName getGroupName() {
		return groupName;
	}
}
