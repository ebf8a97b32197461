/*
 * An immutable title in one language. All three parts are kept as CharSequence, so whatever
 * CharSequence implementation the caller passes is stored and returned as given.
 */
package pl.edu.sybeto.synat.portal.model.general;

import java.io.Serializable;

/**
 * The title of a publication in one language: main title, subtitle and supertitle.
 */
public class PublicationNameData implements Serializable {

	private static final long serialVersionUID = 5093412217370120834L;

	private final CharSequence main;

	private final CharSequence sub;

	private final CharSequence superTitle;

	/**
	 * A title with only a main part: the subtitle and the supertitle are null.
	 */
	public PublicationNameData(CharSequence main) {
		this(main, null, null);
	}

	public PublicationNameData(CharSequence main, CharSequence sub, CharSequence superTitle) {
		this.main = main;
		this.sub = sub;
		this.superTitle = superTitle;
	}

	public CharSequence getMain() {
		return main;
	}

	public CharSequence getSub() {
		return sub;
	}

	public CharSequence getSuperTitle() {
		return superTitle;
	}
}
