package pl.edu.sybeto.synat.portal.filters;

import java.util.Map;

/**
 * Transforms a string for display.
 */
public interface StringFilter {

	/**
	 * @param properties settings of this filtering, e.g. a length limit
	 */
	String filter(String source, Map<String, Object> properties);
}
