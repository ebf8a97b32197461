package pl.edu.sybeto.synat.content.abbreviations.model;

import java.io.Serializable;
import java.util.List;

/**
 * Where a name is used: the type and collection of its entry, its language and the keywords of
 * its field.
 */
public class Context implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String collection;
	/**
	 * Not part of the text exporter's records.
	 */
	private String language;
	/**
	 * May be null; the text exporter then writes no keywords, and its restore always sets a list.
	 */
	private List<String> keywords;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}
}
