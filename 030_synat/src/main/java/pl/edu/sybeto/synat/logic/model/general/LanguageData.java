/*
 * Serializable language value with an id, a display name and an optional wrapped YLanguage. The
 * one-argument constructor takes the id from the YLanguage bibliographic code and the name from
 * its name, or leaves both null when given null.
 */
package pl.edu.sybeto.synat.logic.model.general;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;

public class LanguageData implements java.io.Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private YLanguage yLanguage;

	public LanguageData() {
	}

	public LanguageData(YLanguage yLanguage) {
		this(yLanguage, yLanguage == null ? null : yLanguage.getBibliographicCode(), yLanguage == null ? null : yLanguage.getName());
	}

	public LanguageData(YLanguage yLanguage, String id, String name) {
		this.yLanguage = yLanguage;
		this.id = id;
		this.name = name;
	}

	public YLanguage getyLanguage() {
		return yLanguage;
	}

	public void setyLanguage(YLanguage yLanguage) {
		this.yLanguage = yLanguage;
	}

	@Override
	public boolean equals(Object o) {
		// Compares only the wrapped YLanguage, by reference, and ignores id and name. Two
		// instances with no YLanguage are therefore equal even when their ids differ.
		return o instanceof LanguageData && yLanguage == ((LanguageData) o).yLanguage;
	}

	@Override
	public int hashCode() {
		return yLanguage == null ? 0 : yLanguage.hashCode();
	}
}
