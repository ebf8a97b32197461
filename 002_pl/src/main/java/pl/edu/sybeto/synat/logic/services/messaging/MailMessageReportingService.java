package pl.edu.sybeto.synat.logic.services.messaging;

import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueMailMessageData;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;

/**
 * Mail between the portal users and the issue handler: issue reports, the users' replies to them
 * and the replies that come from the issue tracker. The methods return the id of the sender's copy.
 */
public interface MailMessageReportingService {

    /**
     * hiddenInfo is sent along with the report; as for every method here, the returned id is that
     * of the sender's copy.
     */
    String sendReport(IssueMailMessageData tmpIssue, Interlocutor reportSender, String hiddenInfo);

    /**
     * @param notificationDisableLink
     *            link sent to an external reporter with the confirmation of the report
     */
    String sendReport(IssueMailMessageData tmpIssue, Interlocutor reportSender, String hiddenInfo, String notificationDisableLink);

    /** Delivers a reply of the issue tracker (of id issueReplyId) in the thread of the report. */
    String receiveReportReply(String primaryReportMailId, String issueReplyId, String subject, String body, Interlocutor receiver)
            throws MailMessageDeliveryException;

    /**
     * Only internal users reply this way; parentMsgId names the message in the thread being
     * answered.
     */
    String sendReportReply(String parentMsgId, String subject, String body, InternalUserInterlocutor replySender)
            throws MailMessageDeliveryException, MailboxAccessException;
}
