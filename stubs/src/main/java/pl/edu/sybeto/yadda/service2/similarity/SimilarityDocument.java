// Stand-in for the maker's similarity service library, which can't be had here: a document for the similarity index: id, text, language, category, authors,
// licences and named values.
package pl.edu.sybeto.yadda.service2.similarity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimilarityDocument implements Serializable {

	private String id;
	private String text;
	private String language;
	private String category;
	private List<String> authors = new ArrayList<String>();
	private List<String> licenses = new ArrayList<String>();
	private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<String> getAuthors() {
		return authors;
	}

	public void setAuthors(List<String> authors) {
		this.authors = authors;
	}

	public List<String> getLicenses() {
		return licenses;
	}

	public void setLicenses(List<String> licenses) {
		this.licenses = licenses;
	}

	public Map<String, List<String>> getValues() {
		return values;
	}

	public void addValue(String name, String value) {
		if (!values.containsKey(name)) {
			values.put(name, new ArrayList<String>());
		}
		values.get(name).add(value);
	}
}
