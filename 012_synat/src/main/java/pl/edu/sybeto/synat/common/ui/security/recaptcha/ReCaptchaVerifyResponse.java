/*
 * Jackson binds the verification service's JSON to this bean; unknown keys are skipped, a missing
 * success reads as false and missing error codes leave the list empty.
 */
package pl.edu.sybeto.synat.common.ui.security.recaptcha;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** The answer of the reCAPTCHA verification service. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReCaptchaVerifyResponse implements java.io.Serializable {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * The JSON key challenge_ts fills this field through the annotation, not through the field
	 * name.
	 */
	@JsonProperty("challenge_ts")
	private String challengeTs;

	private String hostname;

	/**
	 * Mapped from the key error-codes, which cannot be a Java name.
	 */
	@JsonProperty("error-codes")
	private List<String> errorCodes = new ArrayList<String>();

	public String getChallengeTs() {
		return challengeTs;
	}

	public void setChallengeTs(String challengeTs) {
		this.challengeTs = challengeTs;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public List<String> getErrorCodes() {
		return errorCodes;
	}

	public void setErrorCodes(List<String> errorCodes) {
		this.errorCodes = errorCodes;
	}
}
