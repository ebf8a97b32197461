package pl.edu.sybeto.synat.portal.services.share;

/**
 * The mail that shares an element of one type: its template and the message key of its subject.
 */
public class ShareMailConfiguration {

	/**
	 * Both fields are names, and the template and the subject text are looked up by them.
	 */
	private String mailTemplateName;

	private String mailSubjectKey;

	public ShareMailConfiguration() {
	}

	public String getMailTemplateName() {
		return mailTemplateName;
	}

	public void setMailTemplateName(String mailTemplateName) {
		this.mailTemplateName = mailTemplateName;
	}

	public String getMailSubjectKey() {
		return mailSubjectKey;
	}

	public void setMailSubjectKey(String mailSubjectKey) {
		this.mailSubjectKey = mailSubjectKey;
	}
}
