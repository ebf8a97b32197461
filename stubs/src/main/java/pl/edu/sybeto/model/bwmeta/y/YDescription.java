/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.Arrays;

/** A description (abstract, note, ...) of a type in a language. */
public class YDescription implements java.io.Serializable {

	private YLanguage language;
	private YRichText richText;
	private String type;

	public YDescription() {
	}

	public YDescription(String text) {
		this(null, text, null);
	}

	public YDescription(YLanguage language, String text) {
		this(language, text, null);
	}

	public YDescription(YLanguage language, String text, String type) {
		this(language, text == null ? null : new YRichText(text), type);
	}

	public YDescription(YLanguage language, YRichText richText, String type) {
		this.language = language;
		this.richText = richText;
		this.type = type;
	}

	public YLanguage getLanguage() {
		return language;
	}

	public YDescription setLanguage(YLanguage language) {
		this.language = language;
		return this;
	}

	public String getText() {
		return richText == null ? null : richText.toText();
	}

	public YDescription setText(String text) {
		this.richText = text == null ? null : new YRichText(text);
		return this;
	}

	public YRichText getRichText() {
		return richText;
	}

	public String getType() {
		return type;
	}

	public YDescription setType(String type) {
		this.type = type;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YDescription)) {
			return false;
		}
		YDescription n = (YDescription) o;
		return language == n.language && YRichText.eq(richText, n.richText) && YRichText.eq(type, n.type);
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
