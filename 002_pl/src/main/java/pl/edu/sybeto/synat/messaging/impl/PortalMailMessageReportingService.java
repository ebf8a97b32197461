/*
 * Routes issue reports, and the replies exchanged about them, between portal users and a single
 * issue-handler interlocutor. A report becomes an unread message from the handler to the reporter.
 * It is stored only for internal users, passed to the sending policy for the reporter's type, and
 * announced on the event bus as an IssuePostedEvent. A user's reply to a stored report is checked
 * against the owner of that report's mailbox, then stored, sent out and announced. Replies coming
 * back from the handler are stored for the receiving user and delivered without any event.
 */
package pl.edu.sybeto.synat.messaging.impl;

import java.util.Collections;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.messaging.MailMessageReportingService;
import pl.edu.sybeto.synat.messaging.MailMessageService;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.messaging.model.IssuePostedEvent;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.sendingpolicy.InterlocutorSendingPolicyFactory;
import pl.edu.sybeto.synat.messaging.store.MailMessageStorage;

/**
 * Mail message reporting service passing issue reports and replies through the issue handler
 * and publishing them as {@link IssuePostedEvent}s.
 */
public class PortalMailMessageReportingService implements InitializingBean, MailMessageReportingService {

    protected Logger                         logger                   = LoggerFactory.getLogger(PortalMailMessageReportingService.class);

    private InterlocutorSendingPolicyFactory sendingPolicyFactory;
    private MailMessageStorage               mailMessageStorage;
    private IssueHandlerInterlocutor         issueHandlerInterlocutor;
    private MailMessageService               mailMessageService;
    private EventBus                         eventBus;
    /**
     * Copied into every IssuePostedEvent this service publishes.
     */
    private String                           messagingServiceId;
    private MessageSource                    messages;

    /**
     * Method used to report common issue message.
     * 
     * @throws MailMessageDeliveryException
     */
    @Override
    public String sendReportMailMessage(String subject, String body, Interlocutor reportSender, String senderLogin,
            String categoryId) throws MailMessageDeliveryException {
        // A null hidden part makes the published event body identical to the message body.
        return sendReportMMessageWithHidden(subject, body, null, reportSender, senderLogin, categoryId);
    }

    /**
     * Send report issue message. Same as {@link #sendReportMailMessage(String, String, Interlocutor, String, String)}.
     * One exception: in this method it is possible to pass "readed" version of issue body - it might contain 
     * some additional data that will be hidden on portal, but will be visible to issue tracker handlers.
     * See {@link IssuePostedEvent#getBody()} for this exception.
     * @param subject
     * @param body normal body - visible on portal
     * @param hiddenInfo - hidden part - visible only to portal admins, it must be added (no separators, prefixes, etc. will be added automatically) "as is".
     * @param reportSender
     * @param senderLogin
     * @param categoryId
     * @return id of the report message
     * @throws MailMessageDeliveryException
     */
    @Override
    public String sendReportMMessageWithHidden(String subject, String body, String hiddenInfo, Interlocutor reportSender,
            String senderLogin, String categoryId) throws MailMessageDeliveryException {
        try {
            // The handler interlocutor is the sender and the reporter is the only receiver, so the
            // reporter is the receiver at index 0 that sendReportEvent reads later.
            MailMessage msg = new MailMessage(subject, body, issueHandlerInterlocutor,
                    Collections.singletonList(reportSender), new MailMessageFlag[] { MailMessageFlag.UNREAD });

            // message should be saved in storage only for internal users
            if (reportSender.getType() == InterlocutorType.INTERNAL_USER) {
                mailMessageStorage.saveMailMessage(msg);
            } else {

                // Messages from non-internal senders are not stored, so any id they carry is
                // cleared; the returned id is whatever the message holds after policy processing.
                msg.setId(null);
            }
            // The sending policy is chosen by the reporter's interlocutor type and receives the
            // reporter alongside the message.
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(reportSender.getType()).processIncomingMail(msg,
                    reportSender);
            // This runs only after processing succeeded, so a delivery failure above means no
            // event is published.
            sendReportEvent(msg, hiddenInfo, senderLogin, categoryId);
            return msg.getId();
        } catch (MailMessageDeliveryException e) {
            // Only delivery failures are logged here, and they are rethrown unchanged to the
            // caller.
            logger.error("MailMessage delivery failed");
            throw e;
        }
    }

    /**
     * Method send report reply.
     */
    @Override
    public String sendReportReplyMailMessage(String parentMsgId, String subject, String body,
            InternalUserInterlocutor replySender) throws MailMessageDeliveryException, MailboxAccessException {
        try {
            // The parent report is looked up first because its mailbox decides who may reply to
            // it.
            MailMessage primaryMail = mailMessageService.getMailMessageDetails(parentMsgId);
            Mailbox primaryMbox = mailMessageStorage.loadMailbox(primaryMail.getMailboxId());
            // check access
            if (!primaryMbox.getOwner().equals(replySender)) {
                logger.error("Mailbox ownership inconsistency");
                throw new MailboxAccessException(replySender.getOriginalIdAsString(), primaryMbox.getId());
            }
            // The reply carries no flags and goes from the user to the handler interlocutor.
            MailMessage msg = new MailMessage(subject, body, replySender,
                    Collections.singletonList(issueHandlerInterlocutor), new MailMessageFlag[0]);
            msg.setParentId(parentMsgId);
            // Unlike reports, a reply is always stored, because only internal users can send one.
            mailMessageStorage.saveMailMessage(msg);
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(replySender.getType()).processOutgoingMail(msg);
            // The event is published only after outgoing processing has succeeded.
            sendReportReplyEvent(msg);
            return msg.getId();
        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed");
            throw e;
        }
    }

    /**
     * Method used to receive reply on issue. Replies go from the
     * replier to the receiver, the sender of primary issue.
     */
    @Override
    public String receiveMailMessageOnReportReply(String primaryReportMailId, String issueReplyId, String subject,
            String body, IssueHandlerInterlocutor replier, InternalUserInterlocutor receiver)
            throws MailMessageDeliveryException {
        try {

            // create mail message sent to the receiver
            MailMessage receiverCopy = new MailMessage(subject, body, replier, Collections.singletonList(receiver),
                    new MailMessageFlag[] { MailMessageFlag.UNREAD });
            // The parent id links this copy to the original report, and the external id records
            // the given reply id.
            receiverCopy.setParentId(primaryReportMailId);
            receiverCopy.addExternalId("issue_reply_id", issueReplyId);

            // No event is published on this path, unlike the two sending methods.
            mailMessageStorage.saveMailMessage(receiverCopy);
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(receiver.getType()).processIncomingMail(
                    receiverCopy, receiver);
            return receiverCopy.getId();
        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed");
            throw e;
        }
    }

    /**
     * Reply events carry the sender's original id as the user id and have no category or hidden
     * part.
     */
    private void sendReportReplyEvent(MailMessage msg) {
        IssuePostedEvent reportEvent = new IssuePostedEvent(new Date(), messagingServiceId, null);
        reportEvent.setReply(true);
        reportEvent.setUserId(msg.getSender().getOriginalIdAsString());
        eventFillCommonAndSend(msg, null, reportEvent);
    }

    /**
     * The user id is built from the first receiver, which for a report is the reporter.
     */
    private void sendReportEvent(MailMessage msg, String hiddenInfo, String reporterLogin, String categoryId) {
        IssuePostedEvent reportEvent = new IssuePostedEvent(new Date(), messagingServiceId, null);
        reportEvent.setReply(false);
        reportEvent.setPortalCategoryId(categoryId);
        reportEvent.setUserId(generateInterlocutorDisplayIdForMantis(msg.getReceivers().get(0), reporterLogin));
        eventFillCommonAndSend(msg, hiddenInfo, reportEvent);
    }

    /**
     * Fills in the message id, subject and body, which the two event builders share.
     */
    private void eventFillCommonAndSend(MailMessage msg, String hiddenInfo, IssuePostedEvent reportEvent) {
        reportEvent.setMailMessageId(msg.getId());
        reportEvent.setSubject(msg.getSubject());
        String body;
        if (hiddenInfo == null) {
            body = msg.getBody();
        } else {
            // The hidden part is joined directly onto the body, e.g. "abc" + "XYZ" gives "abcXYZ".
            // It goes only into the event, and the stored message keeps the visible body.
            body = msg.getBody() + hiddenInfo;
        }
        reportEvent.setBody(body);
        eventBus.reportEvent(reportEvent);
    }

    /**
     * Builds a display string from localized prefixes, chosen by the interlocutor's type.
     */
    private String generateInterlocutorDisplayIdForMantis(Interlocutor inter, String extraData) {
        String displayId;
        switch (inter.getType()) {
        case INTERNAL_USER:
            // Only the part after the first ':' in extraData is kept, e.g. "abc:def" gives "def";
            // with no ':', indexOf returns -1 and the whole string is used. The result reads
            // "<email prefix> def, <id prefix> <id>". A null extraData fails here for internal
            // users.
            displayId = getMessage("businessservices.mailmessagingservice.issue.portaluserid.emailprefix")
                    + " "
                    + extraData.substring(extraData.indexOf(':') + 1)
                    + ", "
                    + getMessage("businessservices.mailmessagingservice.issue.portaluserid.idprefix")
                    + " "
                    + inter.getOriginalIdAsString();
            break;
        case EXTERNAL_USER:
            displayId = getMessage("businessservices.mailmessagingservice.issue.externaluserid.emailprefix") + " "
                    + inter.getOriginalIdAsString();
            break;
        default:
            // Interlocutors of any other type get an empty user id.
            displayId = "";
        }
        return displayId;
    }

    private String getMessage(String msgCode) {
        // Resolves the code without arguments in the current thread's locale; Spring's
        // MessageSource throws NoSuchMessageException when the code is missing.
        return messages.getMessage(msgCode, null, LocaleContextHolder.getLocale());
    }

    public void setMailMessageStorage(MailMessageStorage mailStorage) {
        this.mailMessageStorage = mailStorage;
    }

    public void setSendingPolicyFactory(InterlocutorSendingPolicyFactory sendingPolicyFactory) {
        this.sendingPolicyFactory = sendingPolicyFactory;
    }

    public void setIssueHandlerInterlocutor(IssueHandlerInterlocutor issueHandlerInterlocutor) {
        this.issueHandlerInterlocutor = issueHandlerInterlocutor;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void setMessagingServiceId(String messagingServiceId) {
        this.messagingServiceId = messagingServiceId;
    }

    public void setMailMessageService(MailMessageService mailMessageService) {
        this.mailMessageService = mailMessageService;
    }

    public void setMessages(MessageSource messages) {
        this.messages = messages;
    }

    /**
     * Spring calls this after the setters have run. Startup fails fast if any of the seven
     * injected collaborators or settings is missing, so the methods above can use them without
     * null checks.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(sendingPolicyFactory, "sendingPolicyFactory required");
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
        Assert.notNull(issueHandlerInterlocutor, "issueHandlerUser required");
        Assert.notNull(eventBus, "eventBus required");
        Assert.notNull(messagingServiceId, "messagingServiceId required");
        Assert.notNull(mailMessageService, "mailMessageService required");
        Assert.notNull(messages, "messages source required");
    }

}
