package pl.edu.sybeto.synat.application.commons;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads tags of the form "name:value".
 */
public class TagUtils {

	private static final String SEPARATOR = ":";

	/**
	 * @return name to value of the tags; a tag without a separator is left out
	 */
	public static Map<String, String> getTags(Collection<String> tags) {
		Map<String, String> result = new HashMap<String, String>();
		if (tags != null) {
			for (String tag : tags) {
				// Limit 2 splits at the first separator only: "a:b:c" gives name "a" and value
				// "b:c", and ":x" gives an empty name.
				String[] nameValue = tag.split(SEPARATOR, 2);
				if (nameValue.length == 2) {
					// A later tag with the same name replaces the earlier one.
					result.put(nameValue[0], nameValue[1]);
				}
			}
		}
		return result;
	}

	/**
	 * @return value of the tag of that name, or null when there is none
	 */
	public static String getTag(String name, Collection<String> tags) {
		return getTags(tags).get(name);
	}
}
