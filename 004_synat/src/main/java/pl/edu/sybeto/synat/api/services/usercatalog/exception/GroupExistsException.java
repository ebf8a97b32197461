package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * This exception is thrown when a caller tries to create a group that is known as existing
 * 
 */
public class GroupExistsException extends ServiceException {

    /**
     * Fixed serial version so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = -6950011044148589966L;

    protected GroupName       groupName;

    public GroupExistsException(GroupName groupName) {
        // The group name is passed as a message argument for the "{}" placeholder.
        super("Group {} already exists", groupName);
        this.groupName = groupName;
    }

    /**
     * Returns identifier of a group that already exists
     * 
     * @return group name
     */
    public GroupName getGroupName() {
        // May be null when the exception was built with a null name.
        return groupName;
    }
}
