package pl.edu.sybeto.synat.messaging;

import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.messaging.model.IssueHandlerInterlocutor;

/**
 * Mail messages reporting issues: a user's report goes to the issue handler (and on to the issue
 * tracker), and the tracker's replies come back to the user as mail messages.
 */
public interface MailMessageReportingService {

    /**
     * Returns the id of the new report message; a user's report is later found under the tracker's
     * issue id by this same id.
     */
    String sendReportMailMessage(String subject, String body, Interlocutor reportSender, String senderLogin, String categoryId)
            throws MailMessageDeliveryException;

    /**
     * Same sending path as sendReportMailMessage, with one more text field.
     */
    String sendReportMMessageWithHidden(String subject, String body, String hiddenInfo, Interlocutor reportSender, String senderLogin,
            String categoryId) throws MailMessageDeliveryException;

    /**
     * parentMsgId is the id returned when the report was sent. Unlike the report sends, this may
     * also fail with MailboxAccessException.
     */
    String sendReportReplyMailMessage(String parentMsgId, String subject, String body, InternalUserInterlocutor replySender)
            throws MailMessageDeliveryException, MailboxAccessException;

    String receiveMailMessageOnReportReply(String primaryReportMailId, String issueReplyId, String subject, String body,
            IssueHandlerInterlocutor replier, InternalUserInterlocutor receiver) throws MailMessageDeliveryException;
}
