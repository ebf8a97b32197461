package pl.edu.sybeto.synat.logic.services.discussion.model;

import java.io.Serializable;

import pl.edu.sybeto.synat.logic.model.general.PersonData;

/**
 * Bean containing the info about user's pending discussion group join request.
 *
 */
public class DiscussionGroupJoinRequest implements Serializable {

    /**
     * Fixed serial version; the referenced group and person objects must also be serializable for
     * this bean to serialize.
     */
    private static final long serialVersionUID = 2657027443381143163L;
    
    private DiscussionGroup group;
    private PersonData user;
    private String message;

    /**
     * Gets the group.
     *
     * @return the group
     */
    public DiscussionGroup getGroup() {
        return group;
    }
    
    /**
     * Sets the group.
     *
     * @param group the new group
     */
    public void setGroup(DiscussionGroup group) {
        this.group = group;
    }
    
    /**
     * Gets the user.
     *
     * @return the user
     */
    public PersonData getUser() {
        return user;
    }
    
    /**
     * Sets the user.
     *
     * @param user the new user
     */
    public void setUser(PersonData user) {
        this.user = user;
    }
    
    /**
     * Gets the message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * Sets the message.
     *
     * @param message the new message
     */
    public void setMessage(String message) {
        this.message = message;
    }

}
