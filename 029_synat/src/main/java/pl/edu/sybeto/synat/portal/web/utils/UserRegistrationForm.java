/*
 * Holds the fields of the registration form: the e-mail, the password with its repetition, name,
 * surname, affiliation, the captcha answer and identifier, and the consent to data processing.
 */
package pl.edu.sybeto.synat.portal.web.utils;

import java.io.Serializable;

/**
 * Data of the user registration form.
 */
public class UserRegistrationForm implements Serializable {

	private static final long serialVersionUID = 680626645683360650L;

	private String email;

	private String password;

	private String passwordCheck;

	private String name;

	private String surname;

	private String affiliation;

	private String captcha;

	/**
	 * Left alone by both clearing methods, unlike the typed captcha answer.
	 */
	private String captchaId;

	private boolean dataProcessingAgree;

	public UserRegistrationForm() {
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordCheck() {
		return passwordCheck;
	}

	public void setPasswordCheck(String passwordCheck) {
		this.passwordCheck = passwordCheck;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getCaptchaId() {
		return captchaId;
	}

	public void setCaptchaId(String captchaId) {
		this.captchaId = captchaId;
	}

	public boolean isDataProcessingAgree() {
		return dataProcessingAgree;
	}

	public void setDataProcessingAgree(boolean dataProcessingAgree) {
		this.dataProcessingAgree = dataProcessingAgree;
	}

	/** Clears the secret and one-time fields, so a rejected form is shown without them. */
	public void clearFieldsAfterValidationError() {
		// Clears only password, passwordCheck and the captcha answer. Every other field is kept,
		// so a rejected form comes back with the user's data but without anything secret or
		// single-use.
		password = null;
		passwordCheck = null;
		clearCaptchaField();
	}

	/**
	 * Empties just the typed captcha answer; captchaId keeps its value.
	 */
	public void clearCaptchaField() {
		captcha = null;
	}
}
