/*
 * Routes mail that passes through issue handlers in two directions. Outgoing mail to external
 * addresses is turned into a reply email: the "parentId" header names a stored message, whose
 * subject gets "Re: ", whose body is quoted line by line and whose stored locale picks the
 * template language. Incoming mail passes a chain of checks and needs an "outgoingMsgId" header.
 * It then either publishes a reply event, for "reportReply" mail from internal users, or
 * optionally emails the reporter and publishes a report event. Both events go through one shared
 * filler that sets the user's copy id, subject and body before posting on the event bus.
 */
package pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl;

import com.google.common.base.Joiner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.util.HtmlUtils;

import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSenderService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.ExternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssuePostedEvent;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueReporter;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.store.MailMessageStorage;

/**
 * Implementation of the actions required when putting mail message into the mail system targeting to user capable of
 * handling issue reports.
 * 
 * @see InterlocutorType#ISSUE_HANDLER_USER
 * 
 */
public class IssueHandlerSendingPolicy implements InterlocutorSendingPolicy {

    private static final String REPLY_MAIL_PREFIX = "Re: ";
    private static final String COMMENTED_LINE_PREFIX = ">> ";

    private static final String MODEL_PREVIOUS_MAIL_TXT = "previousBodyTxt";

    private static final String MODEL_PREVIOUS_MAIL_HTML = "previousBodyHtml";

    private static final String MODEL_REPORT_BODY_HTML = "reportBodyHtml";

    private static final String MODEL_REPORT_SUBJECT_HTML = "reportSubjectHtml";

    private static final String MODEL_REPORT_BODY_TXT = "reportBodyTxt";

    private static final String MODEL_REPORT_SUBJECT_TXT = "reportSubjectTxt";

    private static final String MODEL_ACTION_LINK = "actionLink";

    private static final String MODEL_EMAIL = "userEmail";

    private TemplatedMailSenderService mailSender;

    private MailMessageStorage mailMessageStorage;

    private String notificationEmailTemplateName;

    private String replyEmailTemplateName;

    /**
     * Default message key for the notification subject; setNotificationEmailSubjectKey replaces
     * it.
     */
    private String notificationEmailSubjectKey = "businessservices.issueprocessor.issuereport.email.subject";

    private MessageSource messages;

    private String messagingServiceId;

    private EventBus eventBus;

    @Override
    public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {

        // allMatch is true for an empty receiver list, so a message without receivers passes this
        // check; one internal receiver among external ones skips the whole reply.
        if (!mail.getReceivers().stream().allMatch(r -> r instanceof ExternalUserInterlocutor))
            // do nothing we want to send outgoing mail only to e-mail recipients
            return;

        // Each early return leaves the message unsent without error: no parent id, a blank one, or
        // a parent id that storage cannot load.
        String sourceMessageId = mail.getHeaderVal("parentId");
        if (StringUtils.isBlank(sourceMessageId))
            // do nothing - no parent message to reply to
            return;

        MailMessage sourceMessage = mailMessageStorage.loadMailMessage(sourceMessageId);
        if (sourceMessage == null)
            // do nothing - parent message not found
            return;

        String subject = REPLY_MAIL_PREFIX + sourceMessage.getSubject();
        // create email body
        Map<String, Object> model = new HashMap<>();
        model.put(MODEL_REPORT_BODY_HTML, HtmlUtils.htmlEscape(mail.getBody()));
        model.put(MODEL_REPORT_BODY_TXT, mail.getBody());
        // The quoted parent body is built twice; in the HTML version the quoting runs before
        // escaping, so the ">> " prefix reaches the template as "&gt;&gt; ".
        model.put(MODEL_PREVIOUS_MAIL_TXT, escapeSourceBody(sourceMessage.getBody()));
        model.put(MODEL_PREVIOUS_MAIL_HTML, HtmlUtils.htmlEscape(escapeSourceBody(sourceMessage.getBody())));
        List<String> receivers = new ArrayList<>();
        for (Interlocutor interlocutor : mail.getReceivers()) {
            // Each receiver's original id is used as its email address.
            receivers.add(interlocutor.getOriginalIdAsString());
        }
        // Addresses are joined with ";" (ids "a" and "b" give "a;b"), and the same string is both
        // the destination and the template's user email.
        String receiversString = Joiner.on(";").join(receivers);
        model.put(MODEL_EMAIL, receiversString);
        String sourceLocale = sourceMessage.getHeaderVal("locale");
        // The whole header value becomes the language argument; a parent stored without a "locale"
        // header makes new Locale throw NullPointerException.
        Locale locale = new Locale(sourceLocale);
        mailSender.sendMail(receiversString, HtmlUtils.htmlEscape(subject.toString()), replyEmailTemplateName, model, locale);
    }

    /**
     * Prefixes every line with ">> " and ends each with the platform line separator, so "a\nb"
     * becomes ">> a", separator, ">> b", separator; an empty body gives an empty string. The
     * IOException branch only rethrows it unchecked.
     */
    private String escapeSourceBody(String body) {
        StringBuffer escapedBody = new StringBuffer();
        try (BufferedReader reader = new BufferedReader(new StringReader(body))) {
            String line;
            while ((line = reader.readLine()) != null) {
                escapedBody.append(COMMENTED_LINE_PREFIX).append(line).append(System.lineSeparator());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return escapedBody.toString();
    }

    @Override
    public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {
        if (receiver.getType() != InterlocutorType.ISSUE_HANDLER_USER)
            throw new MailMessageDeliveryException("This policy can process only mail message received by issue handler user!");

        // Only senders able to report issues are accepted, which the cast to IssueReporter in
        // sendReportEvent relies on.
        if (!mail.getSender().isIssueReporter())
            throw new MailMessageDeliveryException("This policy can process only mail message sent by user capable of reporting issues!");

        if (!mail.getReceivers().contains(receiver))
            throw new MailMessageDeliveryException(mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown",
                    receiver.getInterlocutorId());

        try {
            // fetching user's copy of message
            String userCopyMsgId = mail.getHeaderVal("outgoingMsgId");
            // This throw happens inside the try, so it is re-wrapped below with the message,
            // sender and receiver ids.
            if (userCopyMsgId == null)
                throw new MailMessageDeliveryException("Issue report mail has no user's copy (outgoingMsgId)!");

            // current message is report reply (must be coming from internal user)
            if (mail.hasHeader("reportReply")) {
                // Replies are accepted only from internal users; any other sender type aborts
                // delivery with no event published.
                if (mail.getSender().getType() != InterlocutorType.INTERNAL_USER)
                    throw new MailMessageDeliveryException("Report reply could be sent only from internal user!");
                sendReportReplyEvent(mail, userCopyMsgId);
            // current message is report email - send notification email and report event
            } else {
                // The notification email goes only to external senders whose message has an
                // "emailActionLink" header; the report event below is published in every non-reply
                // case, after any email.
                if (mail.getSender().getType() == InterlocutorType.EXTERNAL_USER && mail.hasHeader("emailActionLink"))
                    sendNotificationEmail(mail);
                // The "senderEmail" header is passed as the reporter login used to compute the
                // event's user id.
                sendReportEvent(mail, mail.getHeaderVal("hiddenInfo"), mail.getHeaderVal("senderEmail"), mail.getHeaderVal("categoryId"),
                        userCopyMsgId);
            }
        } catch (Exception mbnfe) {
            throw new MailMessageDeliveryException(mbnfe, mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId()
                    : "unknown", receiver.getInterlocutorId());
        }
    }

    private void sendNotificationEmail(MailMessage mail) {
        // The destination comes from the "senderEmail" header, not from the sender interlocutor.
        String notificationEmail = mail.getHeaderVal("senderEmail");

        Map<String, Object> model = new HashMap<>();
        model.put(MODEL_REPORT_SUBJECT_HTML, HtmlUtils.htmlEscape(mail.getSubject()));
        model.put(MODEL_REPORT_BODY_HTML, HtmlUtils.htmlEscape(mail.getBody()));
        model.put(MODEL_REPORT_SUBJECT_TXT, mail.getSubject());
        model.put(MODEL_REPORT_BODY_TXT, mail.getBody());
        String actionLink = StringUtils.defaultString(mail.getHeaderVal("emailActionLink"));
        model.put(MODEL_ACTION_LINK, actionLink);
        model.put(MODEL_EMAIL, notificationEmail);
        // The subject is resolved from notificationEmailSubjectKey in the current locale, which
        // also drives template rendering.
        mailSender.sendMail(notificationEmail, messages.getMessage(notificationEmailSubjectKey, null, LocaleContextHolder.getLocale()),
                notificationEmailTemplateName, model, LocaleContextHolder.getLocale());
    }

    private void sendReportReplyEvent(MailMessage msg, String userCopyMsgId) {
        // A reply event has no hidden info and no category; its user id is the replying sender's
        // original id.
        IssuePostedEvent reportEvent = new IssuePostedEvent(new Date(), messagingServiceId, null);
        reportEvent.setReply(true);
        reportEvent.setUserId(msg.getSender().getOriginalIdAsString());

        eventFillCommonAndSend(msg, null, reportEvent, userCopyMsgId);
    }

    private void sendReportEvent(MailMessage msg, String hiddenInfo, String reporterLogin, String categoryId, String userCopyMsgId) {
        IssuePostedEvent reportEvent = new IssuePostedEvent(new Date(), messagingServiceId, null);
        reportEvent.setReply(false);
        reportEvent.setPortalCategoryId(categoryId);
        // The user id is whatever the sender computes as its issue display id from the message
        // source and the reporter login.
        reportEvent.setUserId(((IssueReporter) msg.getSender()).getIssueDisplayId(messages, reporterLogin));

        eventFillCommonAndSend(msg, hiddenInfo, reportEvent, userCopyMsgId);
    }

    /**
     * Fill event with data from message and send it using reportEvent method of events bus
     * 
     * @param msg
     *            message
     * @param hiddenInfo
     *            additional hidden info
     * @param reportEvent
     *            issuePosted event to fill
     * @param userCopyMsgId
     *            id of the user's copy of the message
     */
    private void eventFillCommonAndSend(MailMessage msg, String hiddenInfo, IssuePostedEvent reportEvent, String userCopyMsgId) {
        // The event points at the user's copy of the message, not at the id of the message being
        // delivered.
        reportEvent.setMailMessageId(userCopyMsgId);
        reportEvent.setSubject(msg.getSubject());
        // Hidden info is appended to the body with no separator, so body "Text" and hidden info
        // "X" give "TextX"; null hidden info adds nothing.
        reportEvent.setBody(msg.getBody() + StringUtils.defaultString(hiddenInfo));

        eventBus.reportEvent(reportEvent);
    }

    @Required
    public void setMailSender(TemplatedMailSenderService mailSender) {
        this.mailSender = mailSender;
    }

    @Required
    public void setNotificationEmailTemplateName(String notificationEmailTemplateName) {
        this.notificationEmailTemplateName = notificationEmailTemplateName;
    }

    @Required
    public void setNotificationEmailSubjectKey(String notificationEmailSubjectKey) {
        this.notificationEmailSubjectKey = notificationEmailSubjectKey;
    }

    @Required
    public void setMessages(MessageSource messages) {
        this.messages = messages;
    }

    @Required
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Required
    public void setMessagingServiceId(String messagingServiceId) {
        this.messagingServiceId = messagingServiceId;
    }

    @Required
    public void setMailMessageStorage(MailMessageStorage mailMessageStorage) {
        this.mailMessageStorage = mailMessageStorage;
    }

    @Required
    public void setReplyEmailTemplateName(String replyEmailTemplateName) {
        this.replyEmailTemplateName = replyEmailTemplateName;
    }
}
