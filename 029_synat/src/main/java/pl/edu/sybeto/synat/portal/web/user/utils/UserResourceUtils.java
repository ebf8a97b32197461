package pl.edu.sybeto.synat.portal.web.user.utils;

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

}
