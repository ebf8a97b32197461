package pl.edu.sybeto.synat.services.usercatalog.unity;

import org.springframework.http.HttpStatus;

/**
 * The status and body of a response of the Unity REST admin API.
 */
public class RESTAdminHttpResult {

	private final HttpStatus httpStatus;

	private final String response;

	/**
	 * Holds any status, error ones too; callers check getHttpStatus before using the body.
	 */
	public RESTAdminHttpResult(HttpStatus httpStatus, String response) {
		this.httpStatus = httpStatus;
		this.response = response;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}

	public String getResponse() {
		return response;
	}
}
