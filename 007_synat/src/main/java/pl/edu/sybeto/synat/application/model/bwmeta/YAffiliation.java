/*
 * An affiliation record. Contributors list its id among their affiliation refs, and the converter
 * collects its text for the entry's affiliation field.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.Arrays;

/** An affiliation of contributors: its id (which contributors refer to), text and the identity of the institution. */
public class YAffiliation extends AbstractA<YAffiliation> {

	private String id;
	private String text;
	/**
	 * Compared in equals but left out of hashCode, so affiliations that are equal in every field
	 * still hash alike.
	 */
	private String identity;

	public YAffiliation() {
	}

	public YAffiliation(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public YAffiliation setId(String id) {
		this.id = id;
		return this;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the same text as getText.
	 */
	public String getSimpleText() {
		return text;
	}

	public YAffiliation setText(String text) {
		this.text = text;
		return this;
	}

	public String getIdentity() {
		return identity;
	}

	public YAffiliation setIdentity(String identity) {
		this.identity = identity;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		// Equality needs id, text, identity and the attribute list to match.
		return o instanceof YAffiliation && YRichText.eq(id, ((YAffiliation) o).id) && YRichText.eq(text, ((YAffiliation) o).text)
				&& YRichText.eq(identity, ((YAffiliation) o).identity)
				&& attributes.equals(((YAffiliation) o).attributes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { id, text, attributes });
	}
}
