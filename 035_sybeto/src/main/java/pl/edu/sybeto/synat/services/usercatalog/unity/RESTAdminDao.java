/*
 * Sends one HTTP request through a RestTemplate and returns its status, headers and body, with the
 * body parsed into a Gson JSON tree. Every overload funnels into the six-argument getResponse.
 * That method appends optional query parameters, adds Basic authorization when both credentials
 * are present and always declares a UTF-8 JSON content type. Error statuses are rethrown unchanged
 * so callers can branch on the status code. Any other failure is wrapped in UserCatalogException
 * together with the URL.
 */
package pl.edu.sybeto.synat.services.usercatalog.unity;

import com.google.common.base.MoreObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.charset.Charset;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserCatalogException;

public class RESTAdminDao implements InitializingBean {

	private RestTemplate restTemplate;

	/**
	 * The UTF-8 string converter goes in at index 0, so it is chosen ahead of the template's
	 * default converters for String requests and replies.
	 */
	public RESTAdminDao() {
		restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8")));
	}

	public ResponseWrapper getResponse(HttpMethod httpMethod, String url, String login, String password) {
		return getResponse(httpMethod, url, login, password, null, null);
	}

	public ResponseWrapper getResponse(HttpMethod httpMethod, String url, String login, String password, String body) {
		return getResponse(httpMethod, url, login, password, null, body);
	}

	public ResponseWrapper getResponse(HttpMethod httpMethod, String url, String login, String password, Map<String, Object> params) {
		return getResponse(httpMethod, url, login, password, params, null);
	}

	public ResponseWrapper getResponse(HttpMethod httpMethod, String url, String login, String password, Map<String, Object> params, String body) {


		UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromUriString(url);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				uriBuilder.queryParam(entry.getKey(), entry.getValue());
			}
		}

		String urlWithParams = uriBuilder.build().toString();

		// No Authorization header is sent unless both login and password contain text; for
		// example, an empty password produces an anonymous request.
		HttpHeaders headers = null;
		if (StringUtils.hasText(login) && StringUtils.hasText(password)) {
			headers = BasicAuthenticationUtils.decodeInHeaders(login, password);
		} else {
			headers = new HttpHeaders();
		}
		headers.add("Content-Type", "application/json; charset=UTF-8");
		HttpEntity<String> request = new HttpEntity<>(body, headers);

		ResponseEntity<String> response = null;

		try {
			response = restTemplate.exchange(urlWithParams, httpMethod, request, String.class);
		} catch (HttpStatusCodeException e) {
			throw e;
		} catch (Exception e) {
			throw new UserCatalogException("Problem with Unity RESTful Admin API invocation, url: " + urlWithParams, e);
		}

		return new ResponseWrapper(response);
	}

	/**
	 * Parses the body once at construction. An empty reply leaves body null, so callers of getBody
	 * must expect null.
	 */
	public static class ResponseWrapper {
		private JsonElement body;

		private HttpHeaders httpHeaders;

		private HttpStatus httpStatus;

		public ResponseWrapper(ResponseEntity<String> response) {
			if (response.getBody() != null) {
				this.body = new Gson().fromJson(response.getBody(), JsonElement.class);
			}
			this.httpHeaders = response.getHeaders();
			this.httpStatus = response.getStatusCode();
		}

		public JsonElement getBody() {
			return body;
		}

		public HttpHeaders getHttpHeaders() {
			return httpHeaders;
		}

		public HttpStatus getHttpStatus() {
			return httpStatus;
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(ResponseWrapper.class)
				.add("status", httpStatus)
				.add("headers", httpHeaders)
				.add("body", body)
				.toString();
		}
	}

	/**
	 * A template set here is used as given, without the UTF-8 converter that the constructor adds
	 * to its own template.
	 */
	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(restTemplate, "restTemplate required");
	}
}
