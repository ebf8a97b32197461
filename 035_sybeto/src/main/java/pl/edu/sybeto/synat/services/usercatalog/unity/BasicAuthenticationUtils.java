package pl.edu.sybeto.synat.services.usercatalog.unity;

import java.nio.charset.Charset;

import org.springframework.http.HttpHeaders;
import org.springframework.security.crypto.codec.Base64;

public class BasicAuthenticationUtils {
	public static final String BASIC_PREFIX = "Basic ";

	/**
	 * Encodes user name and password for basic authentication.
	 *
	 * @param login
	 * @param pass
	 */
	public static String decode(String login, String pass) {
		// The credentials are joined as "login:pass" with no escaping, so a colon in the login
		// makes the split on the receiving side ambiguous. The result is "Basic " followed by the
		// Base64 text of that pair.
		StringBuilder sb = new StringBuilder();
		sb.append(login).append(":").append(pass);
		// getBytes() uses the platform default charset, so non-ASCII logins or passwords encode
		// differently per JVM. Base64 output is ASCII, so decoding it as UTF-8 is lossless.
		String descForBase64 = new String(
			Base64.encode(sb.toString().getBytes()),
			Charset.forName("UTF-8")
		);

		StringBuilder encodedAuth = new StringBuilder();
		encodedAuth.append(BASIC_PREFIX).append(descForBase64);

		return encodedAuth.toString();
	}

	/**
	 * Encodes user name and password for basic authentication in HttpHeaders.
	 *
	 * @param login
	 * @param pass
	 */
	public static HttpHeaders decodeInHeaders(String login, String pass) {
		// Returns fresh headers holding only Authorization, and callers add further headers to
		// this instance.
		String encodedAuth = decode(login, pass);
		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", encodedAuth);
		return headers;
	}
}
