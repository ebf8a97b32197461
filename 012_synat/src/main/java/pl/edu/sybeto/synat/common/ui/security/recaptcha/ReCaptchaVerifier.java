package pl.edu.sybeto.synat.common.ui.security.recaptcha;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Verifier of recaptcha responses. It sends request to the configured
 * recaptcha verify url in order to check the recaptcha response.
 */
public class ReCaptchaVerifier implements InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(ReCaptchaVerifier.class);

	/**
	 * One template per verifier, backed by Apache HttpComponents and reused for every verification
	 * call.
	 */
	private RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());

	private String reCaptchaVerifyUrl;

	private String secretKey;

	/**
	 * Verify sent answer to recaptcha.
	 * 
	 * @param reCaptchaverification
	 *            recaptcha verification to processed
	 * 
	 * @return structure describing verification result
	 */
	public ReCaptchaVerifyResponse verifyAnswer(ReCaptchaVerification reCaptchaverification) {

		// Secret, response and remote IP travel as URL query parameters; fromHttpUrl throws
		// IllegalArgumentException if the configured URL is not an http or https URL.
		String requestUrl = UriComponentsBuilder.fromHttpUrl(reCaptchaVerifyUrl).queryParam("secret", secretKey)
				.queryParam("response", reCaptchaverification.getResponse())
				.queryParam("remoteip", reCaptchaverification.getRemoteAddress()).toUriString();

		// The POST body is empty. An empty response body gives null, and 4xx or 5xx statuses raise
		// RestClientException subclasses through RestTemplate's default error handler.
		ReCaptchaVerifyResponse reCaptchaResponse = restTemplate.postForObject(requestUrl, null,
				ReCaptchaVerifyResponse.class);
		return reCaptchaResponse;
	}

	/**
	 * Url to recaptcha engine
	 * 
	 * @param reCaptchaVerifyUrl
	 *            url to recaptcha engine
	 */
	public void setReCaptchaVerifyUrl(String reCaptchaVerifyUrl) {
		this.reCaptchaVerifyUrl = reCaptchaVerifyUrl;
	}

	/**
	 * Secret key used to communicate with recaptcha engine
	 * 
	 * @param secretKey
	 *            secret key used to communicate with recaptcha engine
	 */
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	@Override
	public void afterPropertiesSet() throws Exception {

		// Fails at context startup, not on the first verification, when either property is unset.
		Assert.notNull(reCaptchaVerifyUrl, "reCaptchaVerifyUrl required");
		Assert.notNull(secretKey, "secretKey required");
	}
}
