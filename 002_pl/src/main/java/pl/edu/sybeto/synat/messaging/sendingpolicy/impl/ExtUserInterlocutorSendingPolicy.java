/*
 * Delivers an incoming message to an external receiver by sending a templated e-mail instead of
 * storing it in a mailbox. processIncomingMail first checks that the receiver is among the
 * message's receivers, then builds a model holding the subject and body both HTML-escaped and as
 * plain text, resolves the subject line from a MessageSource for the current locale, and hands all
 * of it to TemplatedMailSender with the text and HTML template names. Any failure in that step is
 * wrapped in MailMessageDeliveryException. The sender, templates, message source and subject key
 * are injected and checked in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.messaging.sendingpolicy.impl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.Assert;
import org.springframework.web.util.HtmlUtils;

import pl.edu.sybeto.synat.common.ui.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.mailmessage.InterlocutorSendingPolicy;

public class ExtUserInterlocutorSendingPolicy implements InterlocutorSendingPolicy, InitializingBean {

    /**
     * Keys under which the model is exposed to the templates; the HTML keys hold escaped values
     * and the text keys the raw ones.
     */
    private static final String MODEL_REPORT_BODY_HTML = "reportBodyHtml";
    private static final String MODEL_REPORT_SUBJECT_HTML = "reportSubjectHtml";
    private static final String MODEL_REPORT_BODY_TXT = "reportBodyTxt";
    private static final String MODEL_REPORT_SUBJECT_TXT = "reportSubjectTxt";

    private TemplatedMailSender mailSender;
    /**
     * Default message key for the outgoing subject; the setter may replace it, but setting null
     * fails afterPropertiesSet.
     */
    private String mailSubjectKey = "businessservices.mailmessagingservice.issue.report.email.subject";
    private String mailTemplate;
    private String mailTemplateHTML;
    private MessageSource messages;

    /**
     * {@inheritDoc}
     */
    @Override
    public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {
        throw new NotImplementedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {

        // Membership uses the receivers list's contains, hence Interlocutor equality; a receiver
        // not listed fails before any mail is sent, naming the sender id, or "unknown" when the
        // message has no sender.
        if (!mail.getReceivers().contains(receiver)) {
            throw new MailMessageDeliveryException(mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown",
                    receiver.getInterlocutorId());
        }

        try {

            Map<String, Object> model = new HashMap<String, Object>();

            // Escaping keeps markup in user text from being rendered by the HTML template, e.g. a
            // subject "a<b" becomes "a&lt;b" there, while the text template gets "a<b" unchanged.
            model.put(MODEL_REPORT_SUBJECT_HTML, HtmlUtils.htmlEscape(mail.getSubject()));
            model.put(MODEL_REPORT_BODY_HTML, HtmlUtils.htmlEscape(mail.getBody()));

            model.put(MODEL_REPORT_SUBJECT_TXT, mail.getSubject());
            model.put(MODEL_REPORT_BODY_TXT, mail.getBody());

            // The receiver's original id string is the first argument to sendMail; the subject
            // sent is not the message's own subject but the localized text found under
            // mailSubjectKey.
            mailSender.sendMail(receiver.getOriginalIdAsString(), messages.getMessage(mailSubjectKey, null, LocaleContextHolder.getLocale()),
                    mailTemplate, mailTemplateHTML, model);

        } catch (Exception mbnfe) {

            // Catching Exception means a subject key missing from the MessageSource or any error
            // from the mail sender also ends up as a delivery failure, with the cause kept.
            throw new MailMessageDeliveryException(mbnfe, mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown",
                    receiver.getInterlocutorId());
        }
    }

    public void setMailSender(TemplatedMailSender mailSender) {
        this.mailSender = mailSender;
    }

    public void setMailTemplate(String mailTemplate) {
        this.mailTemplate = mailTemplate;
    }

    public void setMailTemplateHTML(String mailTemplateHTML) {
        this.mailTemplateHTML = mailTemplateHTML;
    }

    public void setMessages(MessageSource messages) {
        this.messages = messages;
    }

    public void setMailSubjectKey(String mailSubjectKey) {
        this.mailSubjectKey = mailSubjectKey;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(mailSender, "mailSender required");
        Assert.notNull(mailSubjectKey, "mailSubjectKey required");
        Assert.notNull(mailTemplate, "mailTemplate required");
        Assert.notNull(mailTemplateHTML, "mailTemplateHTML required");
        Assert.notNull(messages, "messages source required");
    }

}
