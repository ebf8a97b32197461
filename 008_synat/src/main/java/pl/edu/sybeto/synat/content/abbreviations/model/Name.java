package pl.edu.sybeto.synat.content.abbreviations.model;

import java.io.Serializable;

/**
 * Class responsible for describing name(s) within abbreviation definition object
 */
public class Name implements Serializable {
	private static final long serialVersionUID = 9047865432057110108L;

	public static enum Relation {
		CANONICAL,
		ALTERNATIVE,
		ABBREVIATION,
		ACRONYM,
		MISSPELLING,
		TRANSLATION,
		OTHER
	}

	private String text;

	private String language;

	private Relation relation;

	/**
	 * Leaves text, language and relation null.
	 */
	public Name() {
	}

	public Name(String text, String language, Relation relation) {
		this.text = text;
		this.language = language;
		this.relation = relation;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the type
	 */
	public Relation getRelation() {
		return relation;
	}

	/**
	 * @param type the type to set
	 */
	public void setRelation(Relation type) {
		this.relation = type;
	}

	@Override
	public String toString() {
		// Renders e.g. "Warszawa [pl, CANONICAL]". The relation part is left out when it is null,
		// and a null text or language prints as "null".
		return "" + text + " [" + language + (relation != null ? ", " + relation.toString() : "") + "]";
	}

}
