package pl.edu.sybeto.synat.logic.services.mail;

import java.util.Locale;
import java.util.Map;

/** Sends a mail whose plain and HTML bodies are made from templates and a model. */
public interface TemplatedMailSender {
	void sendMail(String recipient, String subject, String template, String templateHtml, Map<String, Object> model);

	void sendMail(String recipient, String subject, String template, String templateHtml, Map<String, Object> model, Locale locale);
}
