package pl.edu.sybeto.synat.logic.services.messaging.model;

/**
 * A sender or receiver of the mail messages of the portal: a portal user, an external user (known
 * by e-mail only), the issue handler or the system.
 */
public interface Interlocutor {

    /**
     * @return id of the interlocutor, unique among all types: the type's name, a colon and the
     *         original id (e.g. "internaluser:42")
     */
    String getInterlocutorId();

    /**
     * @return the original id the interlocutor has where it comes from (user id, e-mail address)
     */
    String getOriginalIdAsString();

    /**
     * @return human-readable name of the interlocutor
     */
    String getDisplayName();

    /**
     * @return type of the interlocutor; it chooses the sending policy for its mail
     */
    InterlocutorType getType();

    /**
     * @return whether the interlocutor may report issues (is an {@link IssueReporter})
     */
    boolean isIssueReporter();
}
