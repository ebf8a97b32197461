package pl.edu.sybeto.synat.services.remoting.api;

/**
 * Joins URL parts.
 */
public final class UrlUtil {

	private UrlUtil() {
	}

	/**
	 * Appends the part with exactly one slash between it and the URL so far: "http://h" and
	 * "a" or "/a" give "http://h/a", "http://h/" and "/a" too. A null or empty part adds nothing.
	 */
	public static StringBuilder appendWithSingleSlash(StringBuilder url, String part) {
		if (part == null || part.isEmpty()) {
			return url;
		}
		// An empty URL counts as not ending with a slash, so "a" gives "/a".
		boolean endsWithSlash = url.length() > 0 && url.charAt(url.length() - 1) == '/';
		boolean startsWithSlash = part.charAt(0) == '/';
		if (endsWithSlash && startsWithSlash) {
			url.append(part, 1, part.length());
		} else if (endsWithSlash || startsWithSlash) {
			url.append(part);
		} else {
			url.append('/').append(part);
		}
		return url;
	}
}
