package pl.edu.sybeto.synat.logic.services.mail;

import java.util.Locale;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Extends TemplateMessageDao, so template storage is reachable through this service too.
 */
public interface TemplatedMailSenderService extends Service,TemplateMessageDao{
	public static final String SERVICE_VERSION = "1.0.0";
	public static final String SERVICE_TYPE = "templated-mail-sender";
	
	/**
	 * Send mail with previously saved subject and message template
	 * @param to
	 * @param lang
	 * @param subject
	 * @param model
	 */
	public void sendMail(String to, String lang, String subject, Map<String, Object> model);

    /**
     * Overload taking an explicit Locale in addition to the lang string.
     */
    public void sendMail(String to, String lang, String subject, Map<String, Object> model,Locale locale);
}
