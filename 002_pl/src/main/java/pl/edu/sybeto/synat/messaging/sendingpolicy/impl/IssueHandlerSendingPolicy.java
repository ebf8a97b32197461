/*
 * Turns incoming mail addressed to an issue handler into IssuePostedEvent objects on the event
 * bus. It first checks the receiver type, that the sender can report issues and that the receiver
 * is listed. A message with the reportReply header then becomes a reply event. Any other message
 * becomes a report event, sometimes followed by a templated notification email to the senderEmail
 * address. Both event builders finish in eventFillCommonAndSend, while outgoing mail is ignored.
 */
package pl.edu.sybeto.synat.messaging.sendingpolicy.impl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.Assert;
import org.springframework.web.util.HtmlUtils;

import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.messaging.model.IssuePostedEvent;
import pl.edu.sybeto.synat.messaging.model.IssueReporter;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.mailmessage.InterlocutorSendingPolicy;

public class IssueHandlerSendingPolicy implements InterlocutorSendingPolicy, InitializingBean {

	/**
	 * Keys of the model passed to the notification templates. The HTML entries hold escaped text
	 * and the TXT entries hold the raw text.
	 */
	private static final String MODEL_REPORT_BODY_HTML = "reportBodyHtml";
	private static final String MODEL_REPORT_SUBJECT_HTML = "reportSubjectHtml";
	private static final String MODEL_REPORT_BODY_TXT = "reportBodyTxt";
	private static final String MODEL_REPORT_SUBJECT_TXT = "reportSubjectTxt";
	private static final String MODEL_ACTION_LINK = "actionLink";
	private static final String MODEL_EMAIL = "userEmail";

	private TemplatedMailSender mailSender;
	private String notificationEmailTemplate;
	private String notificationEmailHtmlTemplate;
	/**
	 * Message-source key for the notification subject. It has a default, but its setter can
	 * replace it.
	 */
	private String notificationEmailSubjectKey = "businessservices.issueprocessor.issuereport.email.subject";
	private MessageSource messages;
	private String messagingServiceId;
	private EventBus eventBus;

	@Override
	public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {

		// no-op
	}

	@Override
	public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {

		if (receiver.getType() != InterlocutorType.ISSUE_HANDLER_USER) {
			throw new MailMessageDeliveryException(
					"This policy can process only mail message received by issue handler user!");
		}

		if (!mail.getSender().isIssueReporter()) {
			throw new MailMessageDeliveryException(
					"This policy can process only mail message sent by user capable of reporting issues!");
		}

		// Unlike the two checks above, this failure carries the message, sender and receiver ids.
		if (!mail.getReceivers().contains(receiver)) {
			throw new MailMessageDeliveryException(mail.getId(),
					mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown",
					receiver.getInterlocutorId());
		}

		try {

			// Read for both branches and stored as the event's mail message id.
			String userCopyMsgId = mail.getHeaderVal("outgoingMsgId");
			if (mail.hasHeader("reportReply")) {

				// This is thrown inside the try, so the catch below wraps it in a second
				// MailMessageDeliveryException that carries the ids.
				if (mail.getSender().getType() != InterlocutorType.INTERNAL_USER) {
					throw new MailMessageDeliveryException(
							"Report reply could be sent only from internal user!");
				}

				sendReportReplyEvent(mail, userCopyMsgId);

			} else {

				// The senderEmail header also serves as the reporter login used to build the
				// display id, and hiddenInfo is appended to the event body.
				sendReportEvent(mail, mail.getHeaderVal("hiddenInfo"),
						mail.getHeaderVal("senderEmail"),
						mail.getHeaderVal("categoryId"), userCopyMsgId);

				// Example: an external sender whose message has the emailActionLink header gets
				// the email. An internal sender, or one without that header, gets only the event.
				if (mail.getSender().getType() == InterlocutorType.EXTERNAL_USER
						&& mail.hasHeader("emailActionLink")) {
					sendNotificationEmail(mail);
				}
			}

		} catch (Exception mbnfe) {

			// Catches every exception, including runtime ones from the event bus or the mail
			// sender, so callers only ever see MailMessageDeliveryException.
			throw new MailMessageDeliveryException(mbnfe, mail.getId(),
					mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown",
					receiver.getInterlocutorId());
		}
	}

	private void sendNotificationEmail(MailMessage mail) {
		String notificationEmail = mail.getHeaderVal("senderEmail");

		Map<String, Object> model = new HashMap<>();
		// The same subject and body go in twice: escaped for the HTML template and unchanged for
		// the text template.
		model.put(MODEL_REPORT_SUBJECT_HTML, HtmlUtils.htmlEscape(mail.getSubject()));
		model.put(MODEL_REPORT_BODY_HTML, HtmlUtils.htmlEscape(mail.getBody()));
		model.put(MODEL_REPORT_SUBJECT_TXT, mail.getSubject());
		model.put(MODEL_REPORT_BODY_TXT, mail.getBody());

		String actionLink = StringUtils.defaultString(mail.getHeaderVal("emailActionLink"));

		model.put(MODEL_ACTION_LINK, actionLink);
		model.put(MODEL_EMAIL, notificationEmail);

		// The subject is resolved in the current thread's locale, and both the text and the HTML
		// template names are passed.
		mailSender.sendMail(notificationEmail,
				messages.getMessage(notificationEmailSubjectKey, null, LocaleContextHolder.getLocale()),
				notificationEmailTemplate, notificationEmailHtmlTemplate, model);
	}

	private void sendReportReplyEvent(MailMessage msg, String userCopyMsgId) {
		// Each event is stamped with the current time and this policy's messagingServiceId.
		IssuePostedEvent reportEvent = new IssuePostedEvent(new Date(), messagingServiceId, null);
		reportEvent.setReply(true);
		// A reply is attributed by the sender's original id, while a report uses the reporter's
		// display id.
		reportEvent.setUserId(msg.getSender().getOriginalIdAsString());

		eventFillCommonAndSend(msg, null, reportEvent, userCopyMsgId);
	}

	private void sendReportEvent(MailMessage msg, String hiddenInfo, String reporterLogin, String categoryId,
			String userCopyMsgId) {
		IssuePostedEvent reportEvent = new IssuePostedEvent(new Date(), messagingServiceId, null);
		reportEvent.setReply(false);
		reportEvent.setPortalCategoryId(categoryId);
		// The cast relies on a sender that passed isIssueReporter being an IssueReporter. A
		// ClassCastException here would be wrapped by the catch in processIncomingMail.
		reportEvent.setUserId(((IssueReporter) msg.getSender()).getIssueDisplayId(messages, reporterLogin));

		eventFillCommonAndSend(msg, hiddenInfo, reportEvent, userCopyMsgId);
	}
	
	private void eventFillCommonAndSend(MailMessage msg, String hiddenInfo, IssuePostedEvent reportEvent,
			String userCopyMsgId) {
		reportEvent.setMailMessageId(userCopyMsgId);
		reportEvent.setSubject(msg.getSubject());
		// A null hiddenInfo becomes an empty string. So a reply with body "Thanks" keeps "Thanks",
		// and a report with hiddenInfo "[x]" gets "Thanks[x]".
		reportEvent.setBody(msg.getBody() + StringUtils.defaultString(hiddenInfo));

		eventBus.reportEvent(reportEvent);
	}

	public void setMailSender(TemplatedMailSender mailSender) {
		this.mailSender = mailSender;
	}

	public void setNotificationEmailTemplate(String notificationEmailTemplate) {
		this.notificationEmailTemplate = notificationEmailTemplate;
	}

	public void setNotificationEmailHtmlTemplate(String notificationEmailHtmlTemplate) {
		this.notificationEmailHtmlTemplate = notificationEmailHtmlTemplate;
	}

	public void setNotificationEmailSubjectKey(String notificationEmailSubjectKey) {
		this.notificationEmailSubjectKey = notificationEmailSubjectKey;
	}

	public void setMessages(MessageSource messages) {
		this.messages = messages;
	}

	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	public void setMessagingServiceId(String messagingServiceId) {
		this.messagingServiceId = messagingServiceId;
	}

	@Override
	public void afterPropertiesSet() {
		// All seven settings are checked once Spring has injected them. The defaulted subject key
		// still fails if its setter was given null.
		Assert.notNull(mailSender, "mailSender required");
		Assert.notNull(messages, "messages required");
		Assert.notNull(notificationEmailTemplate, "notificationEmailTemplate required");
		Assert.notNull(notificationEmailHtmlTemplate, "notificationEmailHtmlTemplate required");
		Assert.notNull(notificationEmailSubjectKey, "notificationEmailSubjectKey required");
		Assert.notNull(eventBus, "eventBus required");
		Assert.notNull(messagingServiceId, "messagingServiceId required");
	}

}
