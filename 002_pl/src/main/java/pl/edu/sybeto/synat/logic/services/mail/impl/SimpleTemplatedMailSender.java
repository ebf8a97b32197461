/*
 * Renders a plain-text and an HTML FreeMarker template with the same model and locale, sends them
 * as one UTF-8 multipart message from the configured sender address, and then records the sent
 * mail when a MessageSentLogDao is set. The mail sender, sender address and FreeMarker
 * configuration must be injected before use, as afterPropertiesSet checks.
 */
package pl.edu.sybeto.synat.logic.services.mail.impl;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;
import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.mail.MessageSentLog;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLogDao;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;

public class SimpleTemplatedMailSender implements TemplatedMailSender, InitializingBean{
	
	protected Logger logger = LoggerFactory.getLogger(SimpleTemplatedMailSender.class);
	
	private JavaMailSender mailSender;
	
	private String senderAddress;
	
	private Configuration cfg;

	private MessageSentLogDao messageSentLogDao;

	public void sendMail(String recipient, String title, String template, String templateHtml, Map<String, Object> model){
		// Takes the locale from the current thread's Spring locale context.
		sendMail(recipient, title, template, templateHtml, model, LocaleContextHolder.getLocale());
	}
	
	@Override
	public void sendMail(final String recipient, final String subject, String template, String templateHtml, Map<String, Object> model, Locale locale){
		try {
			
			// Both templates are rendered before anything is sent. A missing template or a
			// rendering error is only logged as a warning, so no mail goes out and nothing is
			// recorded.
			final String text = FreeMarkerTemplateUtils.processTemplateIntoString(cfg.getTemplate(template, locale, "UTF-8"), model);
			final String textHtml = FreeMarkerTemplateUtils.processTemplateIntoString(cfg.getTemplate(templateHtml, locale, "UTF-8"), model);
			MimeMessagePreparator preparator = new MimeMessagePreparator() {
				public void prepare(MimeMessage mimeMessage) throws MessagingException {
					// Multipart mode is needed here, because a message that carries both plain and
					// HTML alternatives cannot be built in the simple mode.
					MimeMessageHelper message = new MimeMessageHelper(mimeMessage, true, "UTF-8");
					message.setTo(recipient);
					message.setFrom(senderAddress);
					message.setText(text, textHtml);
					message.setSubject(subject);
				}
			};
			// Errors raised while sending are not caught here and propagate to the caller, so a
			// failed send is never recorded in the log.
			this.mailSender.send(preparator);
			// each sent mail is recorded where a log is set
			if (messageSentLogDao != null) {
				MessageSentLog log = new MessageSentLog();
				log.setRecipient(recipient);
				log.setSubject(subject);
				// The log stores the rendered bodies rather than the template names, so the
				// recorded text matches what was sent.
				log.setContent(text);
				log.setContentHtml(textHtml);
				// The send date is taken after send has returned.
				log.setSendDate(new Date());
				messageSentLogDao.log(log);
			}
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
		} catch (TemplateException e) {
			logger.warn(e.getMessage(), e);
		}
	}
	
	@Required
	public void setMailSender(JavaMailSender mailSender) {
		this.mailSender = mailSender;
	}
	
	@Required
	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}
	
	@Required
	public void setCfg(Configuration cfg) {
		this.cfg = cfg;
	}

	public void setMessageSentLogDao(MessageSentLogDao messageSentLogDao) {
		this.messageSentLogDao = messageSentLogDao;
	}

	/**
	 * This checks only the three required dependencies, so a misconfigured bean fails at startup
	 * rather than on its first send.
	 */
	public void afterPropertiesSet(){
		Assert.notNull(cfg, "cfg required");
		Assert.notNull(senderAddress, "senderAddress required");
		Assert.notNull(mailSender, "mailSender required");
	}
	
}
