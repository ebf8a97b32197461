/*
 * A key/value pair that can hold attributes of its own, which forms a tree of attributes.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.Arrays;

/** A key with a text value, which may hold attributes of its own. */
public class YAttribute extends AbstractA<YAttribute> {

	private String key;
	private String value;

	public YAttribute() {
	}

	public YAttribute(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public YAttribute setKey(String key) {
		this.key = key;
		return this;
	}

	public String getValue() {
		return value;
	}

	public YAttribute setValue(String value) {
		this.value = value;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YAttribute)) {
			return false;
		}
		YAttribute a = (YAttribute) o;
		// Nested attributes are compared too, recursively through List.equals.
		return YRichText.eq(key, a.key) && YRichText.eq(value, a.value) && attributes.equals(a.attributes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { key, value, attributes });
	}

	@Override
	public String toString() {
		// Key "lang" with value "pl" gives "lang=pl"; a null part prints as "null".
		return key + "=" + value;
	}
}
