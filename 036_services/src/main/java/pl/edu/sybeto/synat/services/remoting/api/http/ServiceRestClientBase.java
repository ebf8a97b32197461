package pl.edu.sybeto.synat.services.remoting.api.http;

import org.springframework.web.client.RestTemplate;

/**
 * Holds the base URL and the RestTemplate of a REST client.
 */
public abstract class ServiceRestClientBase implements ServiceRestClient {

	protected String baseUrl;

	protected RestTemplate restTemplate;

	@Override
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	@Override
	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	/**
	 * Prepares the client before its first call: without a RestTemplate set, it takes a default one.
	 */
	public void initialize() {
		// A RestTemplate set before this call is kept, and one set after it replaces the default.
		// Calling this again changes nothing.
		if (restTemplate == null) {
			restTemplate = new RestTemplate();
		}
	}
}
