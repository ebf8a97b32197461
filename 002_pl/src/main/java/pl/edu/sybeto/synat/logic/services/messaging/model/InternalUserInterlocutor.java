package pl.edu.sybeto.synat.logic.services.messaging.model;

import org.springframework.context.MessageSource;

/**
 * A user of the portal; its original id is the user id.
 */
public class InternalUserInterlocutor extends CommonInterlocutor implements IssueReporter {

    private static final long serialVersionUID = 5072434290757094001L;

    public InternalUserInterlocutor(String userId, String displayName) {
        super(InterlocutorType.INTERNAL_USER, userId, displayName);
    }

    /**
     * The portal user's name and login, e.g. "John Doe (jdoe@mail.example)".
     */
    @Override
    public String getIssueDisplayId(MessageSource messages, String login) {
        // No label lookup, unlike the external user; a null display name prints as "null".
        return getDisplayName() + " (" + login + ")";
    }
}
