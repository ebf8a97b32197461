package pl.edu.sybeto.synat.common.ui.security.recaptcha;

import java.io.Serializable;

/**
 * recaptcha verification
 *
 */
public class ReCaptchaVerification implements Serializable {

	private static final long serialVersionUID = -3180083637186371258L;
	
	/**
	 * Both fields are set only in the constructor and either may be null, as ReCaptchaSupport
	 * passes them unchecked.
	 */
	private String remoteAddress;
	
	private String response;
	
	/** The challenge of the older (challenge and response) recaptcha; null for the newer one. */
	private String challenge;
	
	public ReCaptchaVerification(String remoteAddress, String response) {
		this.remoteAddress = remoteAddress;
		this.response = response;
	}
	
	public ReCaptchaVerification(String remoteAddress, String challenge, String response) {
		this(remoteAddress, response);
		this.challenge = challenge;
	}
	
	public String getChallenge() {
		return challenge;
	}
	
	/**
	 * Get IP of user who sent recaptcha response
	 * @return IP of user who sent recaptcha response
	 */
	public String getRemoteAddress() {
		return remoteAddress;
	}
	
	/**
	 * Get response sent by user
	 * @return response sent by user
	 */
	public String getResponse() {
		return response;
	}		
}
