package pl.edu.sybeto.synat.portal.model.messaging;

import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;

/**
 * Provides access to create {@link MailMessageData} objects.
 */
public interface MailMessageDataFactory {

    String RECEIVERS = "receivers";
    String SUBJECT = "subject";

    /**
     * Creates view data object for given {@link MailMessage}.
     */
    MailMessageData createView(MailMessage msg);

    /**
     * Creates preview data objects for given {@link MailMessage}.
     */
    MailMessageData createPreview(MailMessage msg);

    /**
     * Builds a reply draft that quotes msg. With emptyReceivers set, no receivers are added;
     * otherwise mBoxType decides whether the original receivers or the sender are used.
     */
    MailMessageData createQuoted(MailMessage msg, String subjectPrefix, String quotePrefix, String writtenBy, MailboxType mBoxType, boolean emptyReceivers);

}
