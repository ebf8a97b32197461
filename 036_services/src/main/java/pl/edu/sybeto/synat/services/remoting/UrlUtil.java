/*
 * Offers appendWithSingleSlash in this package too, passing each call on to the api package's
 * UrlUtil.
 */
package pl.edu.sybeto.synat.services.remoting;

/**
 * Joins URL parts; see {@link pl.edu.sybeto.synat.services.remoting.api.UrlUtil}.
 */
public final class UrlUtil {

	private UrlUtil() {
	}

	public static StringBuilder appendWithSingleSlash(StringBuilder url, String part) {
		// Returns the same builder it was given, changed in place.
		return pl.edu.sybeto.synat.services.remoting.api.UrlUtil.appendWithSingleSlash(url, part);
	}
}
