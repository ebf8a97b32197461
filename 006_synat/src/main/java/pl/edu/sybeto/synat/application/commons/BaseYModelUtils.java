package pl.edu.sybeto.synat.application.commons;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers for the Y model.
 */
public final class BaseYModelUtils {

	private BaseYModelUtils() {
	}

	/**
	 * The forms of an identifier that a search should find it by: the trimmed value and, where it
	 * differs, the value in lower case without separators (ISSN "1234-567X" also as "1234567x", DOI
	 * without a "doi:" or resolver prefix). A blank value gives an empty set.
	 */
	public static Set<String> simplifyIdentifier(String scheme, String value) {
		Set<String> result = new LinkedHashSet<String>();
		if (StringUtils.isBlank(value)) {
			return result;
		}
		String trimmed = value.trim();
		// A set keeps insertion order and drops a second form equal to the first, so "abc" yields
		// only "abc".
		result.add(trimmed);
		// Any scheme ending in ".DOI"; only the prefix is cut, so the slash and dots of the DOI
		// stay.
		if (scheme != null && scheme.endsWith(".DOI")) {
			result.add(trimmed.toLowerCase().replaceFirst("^(doi:|https?://(dx\\.)?doi\\.org/)", ""));
		} else {
			// Letters and digits of any script stay: "1234-567X" becomes "1234567x".
			result.add(trimmed.toLowerCase().replaceAll("[^\\p{L}\\p{N}]", ""));
		}
		return result;
	}
}
