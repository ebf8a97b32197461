package pl.edu.sybeto.synat.common.ui.user.actions.impl;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableAction;

/** Base of confirmable actions: holds the mail and timeout settings and reads the "name:value" parameters. */
public abstract class ActionBase implements ConfirmableAction {
	private String identifier;
	private String emailTemplate;
	private String emailTemplateHtml;
	private String emailSubject;
	private long timeout;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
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

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public boolean invalidateAfterInvoke() {
		return true;
	}

	/** The value of the first parameter of the form prefix + value, or null when there is none. */
	protected String findParam(String prefix, Object[] params) {
		if (params != null) {
			for (Object param : params) {
				if (param instanceof String && ((String) param).startsWith(prefix)) {
					return ((String) param).substring(prefix.length());
				}
			}
		}
		return null;
	}
}
