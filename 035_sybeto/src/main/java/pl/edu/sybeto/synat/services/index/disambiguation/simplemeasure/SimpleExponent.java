/*
 * Collects attribute values under their keys. Repeated values merge, so each key maps to the
 * distinct strings added for it.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.services.index.disambiguation.api.Exponent;

/**
 * The Class SimpleExponent.
 */
public class SimpleExponent implements Exponent{

	private Map<String, Set<String>> properties = new HashMap<String, Set<String>>();
	
	
	@Override
	public Map<String, Set<String>> getAttributes() {
		// Returns the live map, so changes made by the caller alter this exponent.
		return properties;
	}
	
	/**
	 * Adds the attribute.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public void addAttribute(String key, String value) {
		Set<String> vList = properties.get(key);
		// The value set is created on the first use of a key.
		if ( vList == null ) {
			vList = new HashSet<String>();
			properties.put(key, vList);
		}
		 vList.add(value);
	}
	
	
}
