package pl.edu.sybeto.synat.logic.services.repository.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class that provides the common functionalities used to manage with tag
 * collection.
 * 
 */
public class TagParser {

	/**
	 * Splits each tag at the first colon only, so "a:b:c" gives "b:c". No colon gives null, and a
	 * repeated key keeps the later value.
	 */
	public static Map<String, String> getTagMap(Collection<String> tags) {
		Map<String, String> tagValues = new HashMap<String, String>();
		for (String tag : tags) {
			String[] tagKeyValue = tag.split(":", 2);
			tagValues.put(tagKeyValue[0], tagKeyValue.length > 1 ? tagKeyValue[1] : null);
		}
		return tagValues;
	}
}
