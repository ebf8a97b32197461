/*
 * Sends a portal message to an external user through ExternalUserSendingPolicy,
 * TemplatedMailSenderServiceImpl and SimpleTemplatedMailSender. FreeMarker templates are held in
 * memory, and the JavaMailSenderImpl has doSend overridden to collect the MIME messages, so no
 * mail server is contacted. The test then checks the recipient, the subject taken from the message
 * source, and the raw MIME text for both rendered bodies.
 */
package pl.edu.sybeto.synat.logic.services.mail.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.testng.annotations.Test;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import pl.edu.sybeto.synat.logic.services.messaging.model.ExternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl.ExternalUserSendingPolicy;

/** A portal message to an external user goes out as a templated mail (text and HTML from FreeMarker). */
public class TemplatedMailSenderServiceImplTest {

	/**
	 * Filled by the overridden doSend. TestNG uses one instance for the class, so the single test
	 * expects exactly one entry.
	 */
	private final List<MimeMessage> sent = new ArrayList<MimeMessage>();

	@Test
	public void messageToExternalUserIsMailedFromTheTemplates() throws Exception {
		StringTemplateLoader templates = new StringTemplateLoader();
		// The text template renders the sender name, message body and action link in that order,
		// and the HTML one renders the subject.
		templates.putTemplate("notify.ftl", "From ${name}: ${messageBodyTxt} ${actionLink}");
		templates.putTemplate("notifyHtml.ftl", "<p>${messageSubjectHtml}</p>");
		Configuration cfg = new Configuration(Configuration.VERSION_2_3_21);
		cfg.setTemplateLoader(templates);
		SimpleTemplatedMailSender templated = new SimpleTemplatedMailSender();
		templated.setCfg(cfg);
		templated.setSenderAddress("portal@mail.example");
		templated.setMailSender(new JavaMailSenderImpl() {
			@Override
			protected void doSend(MimeMessage[] mimeMessages, Object[] originalMessages) {
				sent.addAll(Arrays.asList(mimeMessages));
			}
		});
		TemplatedMailSenderServiceImpl service = new TemplatedMailSenderServiceImpl();
		service.setTemplatedMailSender(templated);
		StaticMessageSource messages = new StaticMessageSource();
		// Registered under the locale LocaleContextHolder gives for this thread, so a lookup for
		// that locale finds the subject.
		messages.addMessage("businessservices.externalUsersHandling.email.subject", LocaleContextHolder.getLocale(), "New message");
		ExternalUserSendingPolicy policy = new ExternalUserSendingPolicy();
		policy.setMailSender(service);
		policy.setMessages(messages);
		policy.setNotificationEmailTemplateName("notify.ftl");

		ExternalUserInterlocutor receiver = new ExternalUserInterlocutor("2", "ext@mail.example");
		MailMessage mail = new MailMessage("Hi & bye", "See the paper", new InternalUserInterlocutor("1", "Anna"),
				Arrays.<Interlocutor>asList(receiver));
		// The header key joins a fixed prefix with the receiver's address, and its value appears
		// where the template has actionLink.
		mail.addHeader("emailActionLinkFor_#_ext@mail.example", "http://127.0.0.1/a");
		policy.processIncomingMail(mail, receiver);

		assertEquals(sent.size(), 1);
		MimeMessage message = sent.get(0);
		assertEquals(message.getAllRecipients()[0].toString(), "ext@mail.example");
		assertEquals(message.getSubject(), "New message");
		String raw = raw(message);
		assertTrue(raw.contains("From Anna: See the paper http://127.0.0.1/a"), raw);
		// The subject's ampersand shows up as &amp; in the HTML part, so the subject is
		// HTML-escaped before it reaches the template.
		assertTrue(raw.contains("<p>Hi &amp; bye</p>"), raw);
	}

	private static String raw(MimeMessage message) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.writeTo(out);
		// Writes the whole message, headers and all parts, and reads it as UTF-8 text for the
		// substring checks.
		return out.toString("UTF-8");
	}
}
