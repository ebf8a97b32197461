package pl.edu.sybeto.synat.common.ui.mail;

import java.util.Map;

/** Sends a mail whose plain and HTML bodies are made from templates and a model. */
public interface TemplatedMailSender {
	/**
	 * template gives the plain body and templateHtml the HTML body, both filled from the same
	 * model.
	 */
	void sendMail(String recipient, String subject, String template, String templateHtml, Map<String, Object> model);
}
