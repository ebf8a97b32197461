/*
 * Signals an attempt to add a user who already exists and carries that user so handlers can
 * inspect it. Both constructors build the message from the user's catalog id.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * Exception to thrown when trying to add user already in database.
 *
 *
 */
public class UserExistsException extends ServiceException {

    private static final long serialVersionUID = -9195586857678279935L;

    protected User user;

    public UserExistsException(User user, Throwable cause) {
        // The user is dereferenced here, so a null user fails with a NullPointerException before
        // the exception is built.
        super(cause, "User {} already exists", user.getUserCatalogId());
        this.user = user;
    }

    public UserExistsException(User user) {
        super("User {} already exists", user.getUserCatalogId());
        this.user = user;
    }

    /**
     * @return the user
     */
    public User getUser() {
        return user;
    }
}
