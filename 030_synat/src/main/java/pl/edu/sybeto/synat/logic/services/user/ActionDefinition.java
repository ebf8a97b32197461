/*
 * Mutable holder describing a user action: an identifier, plus the email template and subject key
 * used for its message, and a timeout.
 */
package pl.edu.sybeto.synat.logic.services.user;

public class ActionDefinition {
	private String emailTemplateName;
	private String emailSubjectKey;
	/**
	 * Stored as given, with zero as the default; this class enforces no unit or range.
	 */
	private long timeout;
	private String identifier;

	public String getEmailTemplateName() {
		return emailTemplateName;
	}
	public void setEmailTemplateName(String emailTemplateName) {
		this.emailTemplateName = emailTemplateName;
	}

	public String getEmailSubjectKey() {
		return emailSubjectKey;
	}
	public void setEmailSubjectKey(String emailSubjectKey) {
		this.emailSubjectKey = emailSubjectKey;
	}

	public long getTimeout() {
		return timeout;
	}
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

}
