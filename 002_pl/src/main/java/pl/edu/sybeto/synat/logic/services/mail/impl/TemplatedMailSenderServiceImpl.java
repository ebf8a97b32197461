package pl.edu.sybeto.synat.logic.services.mail.impl;

import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.i18n.LocaleContextHolder;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSenderService;

/**
 * Sends a mail with the given subject whose plain body is the named template and whose HTML body
 * is the template of the same name with "Html" before its extension ("notify.ftl" ->
 * "notifyHtml.ftl", "share" -> "shareHtml"), both filled from the model by the templated sender.
 */
public class TemplatedMailSenderServiceImpl extends ServiceBase implements TemplatedMailSenderService {

	private TemplatedMailSender templatedMailSender;

	public TemplatedMailSenderServiceImpl() {
		super(SERVICE_TYPE, SERVICE_VERSION);
	}

	@Override
	public void sendMail(String to, String subject, String template, Map<String, Object> model) {
		// The locale is the one bound to the current thread by Spring.
		sendMail(to, subject, template, model, LocaleContextHolder.getLocale());
	}

	@Override
	public void sendMail(String to, String subject, String template, Map<String, Object> model, Locale locale) {
		templatedMailSender.sendMail(to, subject, template, htmlTemplateName(template), model, locale);
	}

	static String htmlTemplateName(String template) {
		int dot = template.lastIndexOf('.');
		// Only a dot after the last '/' counts as an extension, so "mail.d/notify" becomes
		// "mail.d/notifyHtml".
		return dot > template.lastIndexOf('/') ? template.substring(0, dot) + "Html" + template.substring(dot) : template + "Html";
	}

	@Required
	public void setTemplatedMailSender(TemplatedMailSender templatedMailSender) {
		this.templatedMailSender = templatedMailSender;
	}
}
