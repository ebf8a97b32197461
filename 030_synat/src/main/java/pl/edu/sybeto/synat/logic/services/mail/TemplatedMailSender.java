package pl.edu.sybeto.synat.logic.services.mail;

import java.util.Locale;
import java.util.Map;

/** Sends a mail whose plain and HTML bodies are made from templates and a model, in the current or a given locale. */
public interface TemplatedMailSender extends pl.edu.sybeto.synat.common.ui.mail.TemplatedMailSender {
	/**
	 * Takes the locale explicitly instead of using the current one.
	 */
	void sendMail(String recipient, String subject, String template, String templateHtml, Map<String, Object> model, Locale locale);
}
