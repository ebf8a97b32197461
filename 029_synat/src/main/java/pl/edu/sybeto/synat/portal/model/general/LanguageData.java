package pl.edu.sybeto.synat.portal.model.general;

import java.io.Serializable;

import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;

/**
 * A language of the data, with its code and display name.
 */
public class LanguageData implements Serializable {

	private static final long serialVersionUID = 682975389636067038L;

	private String id;

	private String name;

	private YLanguage yLanguage;

	public LanguageData() {
	}

	/** The language with its bibliographic code as id and its English name. */
	public LanguageData(YLanguage yLanguage) {
		this.yLanguage = yLanguage;
		// A null language leaves id and name null instead of throwing.
		if (yLanguage != null) {
			this.id = yLanguage.getBibliographicCode();
			this.name = yLanguage.getName();
		}
	}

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

	/**
	 * Setting id or name later does not change this language.
	 */
	public YLanguage getyLanguage() {
		return yLanguage;
	}
}
