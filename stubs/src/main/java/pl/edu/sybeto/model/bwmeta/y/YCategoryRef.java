/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.Arrays;

/** A reference to a category: the classification and the category's code in it. */
public class YCategoryRef implements java.io.Serializable {

	private String classification;
	private String code;

	public YCategoryRef() {
	}

	public YCategoryRef(String classification, String code) {
		this.classification = classification;
		this.code = code;
	}

	public String getClassification() {
		return classification;
	}

	public String getCode() {
		return code;
	}

	public YCategoryRef setCode(String code) {
		this.code = code;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof YCategoryRef && YRichText.eq(classification, ((YCategoryRef) o).classification)
				&& YRichText.eq(code, ((YCategoryRef) o).code);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { classification, code });
	}

	@Override
	public String toString() {
		return classification + ":" + code;
	}
}
