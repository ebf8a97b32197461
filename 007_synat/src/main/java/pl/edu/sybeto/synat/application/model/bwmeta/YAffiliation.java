package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.Arrays;

/** An affiliation of contributors: its id (which contributors refer to) and text. */
public class YAffiliation extends AbstractA<YAffiliation> {

	private String id;
	private String text;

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

	public String getSimpleText() {
		return text;
	}

	public YAffiliation setText(String text) {
		this.text = text;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof YAffiliation && YRichText.eq(id, ((YAffiliation) o).id) && YRichText.eq(text, ((YAffiliation) o).text)
				&& attributes.equals(((YAffiliation) o).attributes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { id, text, attributes });
	}
}
