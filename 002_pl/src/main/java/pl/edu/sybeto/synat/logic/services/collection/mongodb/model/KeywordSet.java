/*
 * Keywords of one language; the constructor copies the given keywords into the set's own list.
 */
package pl.edu.sybeto.synat.logic.services.collection.mongodb.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keywords of a collection in one language (its bibliographic code).
 */
public class KeywordSet {

	private String language;

	private List<String> keywords = new ArrayList<String>();

	public KeywordSet() {
	}

	public KeywordSet(String language, Collection<String> keywords) {
		this.language = language;
		// The keywords are copied, so later changes to the argument do not reach this set; a null
		// collection throws.
		this.keywords.addAll(keywords);
	}

	public String getLanguage() {
		return language;
	}

	public List<String> getKeywords() {
		return keywords;
	}
}
