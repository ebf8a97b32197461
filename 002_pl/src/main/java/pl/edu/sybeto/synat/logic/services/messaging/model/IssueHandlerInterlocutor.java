package pl.edu.sybeto.synat.logic.services.messaging.model;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * The issue handler (the operators of the issue tracker): reports are sent to it and the replies
 * of the tracker come from it.
 */
public class IssueHandlerInterlocutor extends CommonInterlocutor {

    /**
     * Kept fixed so copies serialized before a change of this class can still be read.
     */
    private static final long serialVersionUID = -3514113426245311069L;

    private static final String NAME_KEY = "businessservices.issuehandlingservice.issuehandlerinterlocutor.name";

    /**
     * The one name is passed as both of the two values CommonInterlocutor takes after the type.
     */
    public IssueHandlerInterlocutor(String displayName) {
        super(InterlocutorType.ISSUE_HANDLER_USER, displayName, displayName);
    }

    /**
     * Named by the message of key "businessservices.issuehandlingservice.issuehandlerinterlocutor.name".
     */
    public IssueHandlerInterlocutor(MessageSource messages) {
        // The name is resolved once, in the locale of the current thread, so a later locale change
        // does not rename it; a missing key throws NoSuchMessageException.
        this(messages.getMessage(NAME_KEY, null, LocaleContextHolder.getLocale()));
    }
}
