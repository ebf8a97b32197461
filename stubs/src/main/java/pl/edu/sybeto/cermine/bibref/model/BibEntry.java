// Stand-in for the maker's metadata extraction library, which can't be had here: a parsed reference: its text and its BibTeX-named fields (author, title,
// journal, year, volume, number, pages, doi).
package pl.edu.sybeto.cermine.bibref.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BibEntry {

	private final String text;
	private final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();

	public BibEntry(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public BibEntry addField(String key, String value) {
		if (!fields.containsKey(key)) {
			fields.put(key, new ArrayList<String>());
		}
		fields.get(key).add(value);
		return this;
	}

	public Set<String> getFieldKeys() {
		return fields.keySet();
	}

	public List<String> getAllFieldValues(String key) {
		return fields.containsKey(key) ? fields.get(key) : new ArrayList<String>();
	}

	public String getFirstFieldValue(String key) {
		return fields.containsKey(key) ? fields.get(key).get(0) : null;
	}
}
