/*
 * Returns the first tag, in set iteration order, that starts with the prefix, with that prefix
 * removed; otherwise null.
 */
package pl.edu.sybeto.synat.content.coansys.importer.converter;

import java.util.Set;

public class CoansysUtils {

	public static String getTagValue(Set<String> tags, String tagName){
		String tagValue = null;
		for(String tag : tags){
			if (tag.startsWith(tagName)){
				tagValue = tag.replaceFirst(tagName,"");
				break;
			}
		}
		return tagValue;
	}
}
