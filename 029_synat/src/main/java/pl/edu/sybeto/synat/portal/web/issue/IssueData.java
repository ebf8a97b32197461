/*
 * Serializable bean binding the issue report form: subject, body, reporter email and category, the
 * page path and an exception's id and description, plus flags and captcha data. It only stores
 * values. Each field starts null or false until its setter runs, and no check happens here.
 */
package pl.edu.sybeto.synat.portal.web.issue;

import java.io.Serializable;
import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaVerification;

/**
 * Data of the issue report form.
 */
public class IssueData implements Serializable {

	private static final long serialVersionUID = 865853670394351353L;

	private String subject;

	private String body;

	private String email;

	private String category;

	/**
	 * The path of the page the report concerns, stored as given.
	 */
	private String pagePath;

	/**
	 * Exception id and description are independent fields; either can be set without the other.
	 */
	private String exceptionId;

	private String exceptionDesc;

	/**
	 * Defaults to false. This class does not enforce it on body; it is only carried with the form.
	 */
	private boolean bodyRequired;

	/**
	 * Defaults to false, like bodyRequired.
	 */
	private boolean showCaptcha;

	/**
	 * Kept apart from the captcha text field below; this class never links the two.
	 */
	private ReCaptchaVerification reCaptchaVerification;

	/** The captcha field of the form, under which IssueDataValidator reports a wrong answer. */
	private String captcha;

	public IssueData() {
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPagePath() {
		return pagePath;
	}

	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	public String getExceptionId() {
		return exceptionId;
	}

	public void setExceptionId(String exceptionId) {
		this.exceptionId = exceptionId;
	}

	public String getExceptionDesc() {
		return exceptionDesc;
	}

	public void setExceptionDesc(String exceptionDesc) {
		this.exceptionDesc = exceptionDesc;
	}

	public boolean isBodyRequired() {
		return bodyRequired;
	}

	public void setBodyRequired(boolean bodyRequired) {
		this.bodyRequired = bodyRequired;
	}

	public boolean isShowCaptcha() {
		return showCaptcha;
	}

	public void setShowCaptcha(boolean showCaptcha) {
		this.showCaptcha = showCaptcha;
	}

	public ReCaptchaVerification getReCaptchaVerification() {
		return reCaptchaVerification;
	}

	public void setReCaptchaVerification(ReCaptchaVerification reCaptchaVerification) {
		this.reCaptchaVerification = reCaptchaVerification;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
}
