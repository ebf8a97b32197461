package pl.edu.sybeto.synat.portal.web.constants;

/**
 * Constants of HTTP responses.
 */
public interface ResponseConstants {

	/**
	 * Interface fields are implicitly public, static and final.
	 */
	String ENCODING_UTF_8 = "UTF-8";
}
