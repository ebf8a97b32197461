package pl.edu.sybeto.synat.messaging.model.data;

import pl.edu.sybeto.synat.messaging.model.MailMessage;

/**
 * Factory helping create messages for view purposes.
 * 
 * 
 */
public interface MailMessageDataFactory {

    /** name of parameter identifying receivers */
    public static final String RECEIVERS = "receivers";

    /** name of parameter identifying subject */
    public static final String SUBJECT = "subject";

    /**
     * Creates a view of the mail message. Usually this method adapts an existing
     * message to the form easy to view in various browsers. Modification of internal
     * state might be performed.
     */
    public MailMessageData createView(MailMessage msg);

    /**
     * Creates a more draft view of the message, possibly strongly limiting amount of
     * data (especially long text fields).
     */
    public MailMessageData createPreview(MailMessage msg);

    /**
     * Creates a new message with a previous one quoted. Body of the returned message
     * contains an older message text.
     */
    public MailMessageData createQuoted(MailMessage msg, String subjectPrefix,
            String quotePrefix, String writtenBy);

}
