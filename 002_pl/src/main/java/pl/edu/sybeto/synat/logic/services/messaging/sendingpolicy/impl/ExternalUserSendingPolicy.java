/*
 * Delivers messages addressed to external users. On sending, the message is tagged with the
 * current request locale and saved to storage. On delivery, the receiver must be an external user
 * listed among the message's receivers. A notification email goes out only when the message
 * carries an action-link header keyed by that receiver's display name, and the display name
 * doubles as the destination address. The email is rendered from a template whose model holds
 * HTML-escaped and raw versions of the sender name, subject and body, plus the receivers, the link
 * and the address.
 */
package pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.util.HtmlUtils;

import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSenderService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.store.MailMessageStorage;

/**
 * Implementation of the actions required when putting mail message into the mail system targeting to external user.
 * 
 * @see InterlocutorType#EXTERNAL_USER
 * 
 */
public class ExternalUserSendingPolicy implements InterlocutorSendingPolicy {

    private static final String MODEL_MESSAGE_SENDER_NAME = "name";

    private static final String MODEL_MESSAGE_BODY_HTML = "messageBodyHtml";

    private static final String MODEL_MESSAGE_SUBJECT_HTML = "messageSubjectHtml";

    private static final String MODEL_MESSAGE_BODY_TXT = "messageBodyTxt";

    private static final String MODEL_MESSAGE_SUBJECT_TXT = "messageSubjectTxt";

    private static final String MODEL_MESSAGE_RECEIVERS = "messageReceivers";

    private static final String MODEL_ACTION_LINK = "actionLink";

    private static final String MODEL_EMAIL = "userEmail";
    
    public final static String ACT_BLOCK_EMAIL_NOTIFICATION = "blockEmailNotification";

    private TemplatedMailSenderService mailSender;

    private String notificationEmailTemplateName;

    private MessageSource messages;

    private MailMessageStorage mailMessageStorage;

    /**
     * {@inheritDoc}
     * <p>
     * Stores the message together with the current locale.
     * </p>
     */
    @Override
    public void processOutgoingMail(MailMessage mail) {
        // The locale must be added before saving so the stored copy keeps it;
        // IssueHandlerSendingPolicy reads this "locale" header back from a parent message to
        // choose the language of a reply email.
        mail.addHeader("locale", LocaleContextHolder.getLocale().toString());
        mailMessageStorage.saveMailMessage(mail);
    }

    @Override
    public void processIncomingMail(MailMessage mail, Interlocutor receiver) {
        if (receiver.getType() != InterlocutorType.EXTERNAL_USER)
            throw new MailMessageDeliveryException("This policy can process only mail message received by external user!");

        // A receiver missing from the message's own receiver list is rejected; the exception names
        // the message, the sender id (or "unknown" when there is no sender) and the receiver.
        if (!mail.getReceivers().contains(receiver))
            throw new MailMessageDeliveryException(mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown",
                    receiver.getInterlocutorId());

        try {
            // The header key is the fixed prefix plus the display name; for a receiver named "X"
            // it is "emailActionLinkFor_#_X". Without that header nothing is sent and delivery
            // ends quietly.
            if (mail.hasHeader("emailActionLinkFor_#_" + receiver.getDisplayName()))
                sendNotificationEmail(mail, receiver.getDisplayName());
        } catch (Exception mbnfe) {
            // Any exception from building or sending the email is wrapped, so callers only ever
            // see a delivery exception carrying the message, sender and receiver ids.
            throw new MailMessageDeliveryException(mbnfe, mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId()
                    : "unknown", receiver.getInterlocutorId());
        }
    }

    private void sendNotificationEmail(MailMessage mail, String notificationEmail) {
        Map<String, Object> model = new HashMap<>();
        // HTML-escaped values feed the HTML part of the template and the raw values below feed the
        // text part; the sender must be non-null here or the call fails and is wrapped by the
        // caller.
        model.put(MODEL_MESSAGE_SENDER_NAME, HtmlUtils.htmlEscape(mail.getSender().getDisplayName()));
        model.put(MODEL_MESSAGE_SUBJECT_HTML, HtmlUtils.htmlEscape(mail.getSubject()));
        model.put(MODEL_MESSAGE_BODY_HTML, HtmlUtils.htmlEscape(mail.getBody()));
        model.put(MODEL_MESSAGE_SUBJECT_TXT, mail.getSubject());
        model.put(MODEL_MESSAGE_BODY_TXT, mail.getBody());
        model.put(MODEL_MESSAGE_RECEIVERS, mail.getReceivers());
        // The action link is the value of the header checked in processIncomingMail; defaultString
        // turns a null value into an empty string so the template never gets null.
        String actionLink = StringUtils.defaultString(mail.getHeaderVal("emailActionLinkFor_#_" + notificationEmail));
        model.put(MODEL_ACTION_LINK, actionLink);
        model.put(MODEL_EMAIL, notificationEmail);
        // The subject is not the message's own subject but a localized text from the message
        // source, resolved in the current locale, which is also passed on for rendering the
        // template.
        mailSender.sendMail(notificationEmail, messages.getMessage("businessservices.externalUsersHandling.email.subject", null,
                LocaleContextHolder.getLocale()), notificationEmailTemplateName, model, LocaleContextHolder.getLocale());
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
    public void setMessages(MessageSource messages) {
        this.messages = messages;
    }

    @Required
    public void setMailMessageStorage(MailMessageStorage mailMessageStorage) {
        this.mailMessageStorage = mailMessageStorage;
    }
}
