package pl.edu.sybeto.synat.portal.web.user.utils;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;

/**
 * Util service to implement some user centric methods.
 *
 */
public interface UserResourceUtils {

    /**
     * Checks if current user is an owner of given element.
     *
     * @param elementId
     * @return
     */
    boolean currentUserOwnsTheElement(String elementId);

    /**
     * Checks if current user marked given element to read.
     *
     * @param elementId
     * @return
     */
    boolean currentUserMarkedElementAsToBeRead(String elementId);

    /**
     * Checks if current user is an observer of given element.
     *
     * @param elementId
     * @return
     */
    boolean currentUserObservesElement(String elementId);

    /**
     * Roles the current user holds in given element (none when nobody is logged in).
     *
     * @param element
     * @return
     */
    List<RoleInResource> getCurrentUserRoles(YElement element);

}
