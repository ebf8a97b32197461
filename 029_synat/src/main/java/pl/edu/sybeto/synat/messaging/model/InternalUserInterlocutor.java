package pl.edu.sybeto.synat.messaging.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.springframework.context.MessageSource;

import pl.edu.sybeto.synat.portal.model.general.BriefUserData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;

/**
 * An interlocutor that represents the internal Synat user.
 * 
 * 
 */
public class InternalUserInterlocutor extends CommonInterlocutor implements IssueReporter {

    /**
     * Identifier of the original user that is represented by an interlocutor.
     */
    private String originalUserId;

    /**
     * Constructs a new instance of {@link InternalUserInterlocutor} based on the
     * user's data.
     */
    public InternalUserInterlocutor(String userId, String displayId,
            String description) {
        super(displayId, description, InterlocutorType.INTERNAL_USER);
        this.originalUserId = userId;
    }

    /**
     * Constructs a new instance of {@link InternalUserInterlocutor} based on the
     * {@link UserProfile}.
     */
    public InternalUserInterlocutor(UserProfile userProfile) {
        // The email becomes the display ID and "name surname" the description. A null part shows
        // as "null", and anything up to the first colon in the email is dropped by the parent
        // constructor.
        this(userProfile.getId(), userProfile.getEmail(), userProfile.getName()
                + " " + userProfile.getSurname());
    }

    /**
     * Constructs a new instance of {@link InternalUserInterlocutor} based on the
     * {@link BriefUserData}.
     */
    public InternalUserInterlocutor(BriefUserData bUserData) {
        // The login becomes the display ID and the name becomes the description.
        this(bUserData.getId(), bUserData.getLogin(), bUserData.getName());
    }

    /**
     * Returns identifier of an internal interlocutor, which is constructed of a
     * prefix, identifying the type of the interlocutor, and the original user ID.
     * 
     * @return identifier of an internal interlocutor.
     */
    @Override
    public String getInterlocutorId() {
        // Gives for example "internaluser:42", and "internaluser:" when the original ID is null.
        // If this ID is passed back in as a display ID, the parent constructor reduces it to "42".
        return getType() + ":"
                + (getOriginalIdAsString() == null ? "" : getOriginalIdAsString());
    }

    /**
     * @return identifier of the original user.
     */
    @Override
    public String getOriginalIdAsString() {
        return originalUserId;
    }

    /**
     * @return the user's name followed by the login the report was sent with, in brackets.
     */
    @Override
    public String getIssueDisplayId(MessageSource messages, String login) {
        return getDescription() + " (" + login + ")";
    }

    /**
     * Hashable code of the interlocutor.
     * 
     * @return a hash code of the object.
     */
    @Override
    public int hashCode() {
        // Adds the original user ID to the parent hash, matching the four fields that equals
        // compares.
        return new HashCodeBuilder(1001, 2037).append(originalUserId)
                .appendSuper(super.hashCode()).toHashCode();
    }

    /**
     * Equality is based on values of type, description, display ID and the
     * unique identifier of the user.
     * 
     * @param obj
     *            intterlocutor to check equality with
     * @return equality result
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        InternalUserInterlocutor other = (InternalUserInterlocutor) obj;
        // Both the three inherited fields and the original user ID must match.
        return new EqualsBuilder().appendSuper(super.equals(obj))
                .append(originalUserId, other.originalUserId).isEquals();
    }

    /**
     * @return {@code String} representation of the interlocutor with class
     *         attributes.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).append(originalUserId).appendSuper(
                super.toString()).toString();
    }

}
