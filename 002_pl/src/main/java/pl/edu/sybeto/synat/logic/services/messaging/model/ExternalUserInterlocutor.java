package pl.edu.sybeto.synat.logic.services.messaging.model;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * A person outside the portal, known by an e-mail address only: the original id and the display
 * name carry the address mail to that person goes to.
 */
public class ExternalUserInterlocutor extends CommonInterlocutor implements IssueReporter {

    private static final long serialVersionUID = -6002950305305125866L;

    private static final String EXTERNAL_USER_LABEL_KEY = "businessservices.issuehandlingservice.externaluser.label";

    public ExternalUserInterlocutor(String originalId, String displayName) {
        super(InterlocutorType.EXTERNAL_USER, originalId, displayName);
    }

    /**
     * The label of external users (e.g. "external user") and the e-mail, e.g. "external user
     * (jdoe@mail.example)"; the label is left out when the messages lack it.
     */
    @Override
    public String getIssueDisplayId(MessageSource messages, String login) {
        // With a null default, Spring's MessageSource returns null for a missing key instead of
        // throwing.
        String label = messages.getMessage(EXTERNAL_USER_LABEL_KEY, null, null, LocaleContextHolder.getLocale());
        return (label == null ? "" : label + " ") + "(" + login + ")";
    }
}
