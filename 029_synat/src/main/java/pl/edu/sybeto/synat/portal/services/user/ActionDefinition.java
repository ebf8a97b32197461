/*
 * Holds the settings of one confirmable action as a mutable bean, filled through the no-argument
 * constructor and the setters; nothing here checks or derives any value.
 */
package pl.edu.sybeto.synat.portal.services.user;

/**
 * Definition of a confirmable action: its name, how long a request stays valid (ms), and the mail sent for it.
 */
public class ActionDefinition {

	private String identifier;

	/**
	 * Primitive, so an unconfigured definition reports a timeout of 0 rather than null.
	 */
	private long timeout;

	private String emailSubjectKey;

	/**
	 * Plain and HTML templates are kept in independent fields; setting one leaves the other
	 * unchanged, possibly null.
	 */
	private String emailTemplate;

	private String emailTemplateHtml;

	public ActionDefinition() {
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public String getEmailSubjectKey() {
		return emailSubjectKey;
	}

	public void setEmailSubjectKey(String emailSubjectKey) {
		this.emailSubjectKey = emailSubjectKey;
	}

	public String getEmailTemplate() {
		return emailTemplate;
	}

	public void setEmailTemplate(String emailTemplate) {
		this.emailTemplate = emailTemplate;
	}

	public String getEmailTemplateHtml() {
		return emailTemplateHtml;
	}

	public void setEmailTemplateHtml(String emailTemplateHtml) {
		this.emailTemplateHtml = emailTemplateHtml;
	}
}
