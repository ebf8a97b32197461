/*
 * Serializable bean binding the form that suggests disciplines for a resource. It carries the
 * resource id, a comment, the chosen discipline names, a flag for showing a captcha and the
 * reCAPTCHA verification data, and only stores values.
 */
package pl.edu.sybeto.synat.portal.web.issue;

import java.io.Serializable;
import java.util.List;
import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaVerification;

/**
 * Data of the form suggesting disciplines of a resource.
 */
public class DisciplineSuggestion implements Serializable {

	private static final long serialVersionUID = 808340528379071208L;

	private String resourceId;

	private String comment;

	/**
	 * Null until set; there is no empty-list default.
	 */
	private List<String> disciplines;

	/**
	 * Defaults to false. This class stores the flag but acts on nothing.
	 */
	private boolean showCaptcha;

	/**
	 * Carried with the form data; this class does not check it.
	 */
	private ReCaptchaVerification reCaptchaVerification;

	public DisciplineSuggestion() {
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<String> getDisciplines() {
		return disciplines;
	}

	public void setDisciplines(List<String> disciplines) {
		this.disciplines = disciplines;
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
}
