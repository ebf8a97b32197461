// Stand-in for the maker's repository tools library, which can't be had here: an object with what a process found out about it: language, licences, ancestors.
package pl.edu.sybeto.yadda.process.model;

import java.util.ArrayList;
import java.util.Collection;

import pl.edu.sybeto.yadda.client.model.Ancestors;

public class EnrichedPayload<T> {

	private final T object;
	private String language;
	private Collection<String> licenses = new ArrayList<String>();
	private Ancestors ancestors;

	public EnrichedPayload(T object) {
		this.object = object;
	}

	public T getObject() {
		return object;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Collection<String> getLicenses() {
		return licenses;
	}

	public void setLicenses(Collection<String> licenses) {
		this.licenses = licenses;
	}

	public Ancestors getAncestors() {
		return ancestors;
	}

	public void setAncestors(Ancestors ancestors) {
		this.ancestors = ancestors;
	}
}
