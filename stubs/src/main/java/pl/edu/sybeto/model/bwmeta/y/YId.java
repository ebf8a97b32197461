/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.Arrays;

/** An identifier: its scheme (e.g. bwmeta1.id-class.ISSN) and value. */
public class YId implements java.io.Serializable {

	private String scheme;
	private String value;

	public YId() {
	}

	public YId(String scheme, String value) {
		this.scheme = scheme;
		this.value = value;
	}

	public String getScheme() {
		return scheme;
	}

	public String getValue() {
		return value;
	}

	public YId setValue(String value) {
		this.value = value;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof YId && YRichText.eq(scheme, ((YId) o).scheme) && YRichText.eq(value, ((YId) o).value);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { scheme, value });
	}

	@Override
	public String toString() {
		return scheme + ":" + value;
	}
}
