package pl.edu.sybeto.synat.portal.model.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;

/**
 * Keywords in one language.
 */
public class KeywordsData implements Serializable {

	private static final long serialVersionUID = 904149058539923658L;

	private LanguageData language;

	private List<String> content;

	public KeywordsData(LanguageData language) {
		// The keyword list starts empty.
		this(language, new ArrayList<String>());
	}

	public KeywordsData(LanguageData language, List<String> content) {
		this.language = language;
		this.content = content;
	}

	public KeywordsData(YLanguage language, List<String> content) {
		this(new LanguageData(language), content);
	}

	public List<String> getContent() {
		return content;
	}

	/**
	 * This replaces the whole list and returns this, for chaining.
	 */
	public KeywordsData setStringData(List<String> content) {
		this.content = content;
		return this;
	}

	/** The keywords joined with a comma and a space. */
	public String getContentString() {
		// E.g. ["a", "b"] gives "a, b". An empty list gives "" and a null list gives null.
		return StringUtils.join(content, ", ");
	}

	/** The language of the keywords as the bwmeta model names it (a keyword tag list is made in it). */
	public YLanguage getLanguage() {
		// Null when no language data was given.
		return language == null ? null : language.getyLanguage();
	}
}
