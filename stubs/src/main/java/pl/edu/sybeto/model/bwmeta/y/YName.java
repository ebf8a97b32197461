/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.Arrays;

/** A name (title, person's name part, ...) of a type in a language. */
public class YName implements java.io.Serializable {

	private YLanguage language;
	private YRichText richText;
	private String type;
	private String sortKey;

	public YName() {
	}

	public YName(String text) {
		this(null, text, null);
	}

	public YName(YLanguage language, String text) {
		this(language, text, null);
	}

	public YName(YLanguage language, String text, String type) {
		this(language, text == null ? null : new YRichText(text), type);
	}

	public YName(YLanguage language, YRichText richText, String type) {
		this.language = language;
		this.richText = richText;
		this.type = type;
	}

	public YLanguage getLanguage() {
		return language;
	}

	public YName setLanguage(YLanguage language) {
		this.language = language;
		return this;
	}

	public String getText() {
		return richText == null ? null : richText.toText();
	}

	public YName setText(String text) {
		this.richText = text == null ? null : new YRichText(text);
		return this;
	}

	public YRichText getRichText() {
		return richText;
	}

	public String getType() {
		return type;
	}

	public YName setType(String type) {
		this.type = type;
		return this;
	}

	/** The key to sort by, where it differs from the text; else null. */
	public String getSortKey() {
		return sortKey;
	}

	public YName setSortKey(String sortKey) {
		this.sortKey = sortKey;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YName)) {
			return false;
		}
		YName n = (YName) o;
		return language == n.language && YRichText.eq(richText, n.richText) && YRichText.eq(type, n.type) && YRichText.eq(sortKey, n.sortKey);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { language, richText, type });
	}

	@Override
	public String toString() {
		return getText();
	}
}
