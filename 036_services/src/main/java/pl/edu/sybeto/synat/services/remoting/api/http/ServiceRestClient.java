package pl.edu.sybeto.synat.services.remoting.api.http;

import org.springframework.web.client.RestTemplate;

/**
 * A client that calls a service's REST API at a base URL through a RestTemplate.
 */
public interface ServiceRestClient {

	/**
	 * The base of every URL this client calls.
	 */
	void setBaseUrl(String baseUrl);

	void setRestTemplate(RestTemplate restTemplate);
}
