/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.List;

/** A list of tags (keywords, licences, ...) of a type in a language. */
public class YTagList implements java.io.Serializable {

	private YLanguage language;
	private String type;
	private List<String> values = new ArrayList<String>();

	public YTagList() {
	}

	public YTagList(YLanguage language, String type) {
		this.language = language;
		this.type = type;
	}

	public YLanguage getLanguage() {
		return language;
	}

	public YTagList setLanguage(YLanguage language) {
		this.language = language;
		return this;
	}

	public String getType() {
		return type;
	}

	public YTagList setType(String type) {
		this.type = type;
		return this;
	}

	public List<String> getValues() {
		return values;
	}

	public int size() {
		return values.size();
	}

	public List<YRichText> getRichValues() {
		List<YRichText> res = new ArrayList<YRichText>();
		for (String v : values) {
			res.add(new YRichText(v));
		}
		return res;
	}

	public YTagList setValues(Collection<String> values) {
		this.values = values == null ? new ArrayList<String>() : new ArrayList<String>(values);
		return this;
	}

	public YTagList addValue(String value) {
		values.add(value);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YTagList)) {
			return false;
		}
		YTagList t = (YTagList) o;
		return language == t.language && YRichText.eq(type, t.type) && values.equals(t.values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { language, type, values });
	}
}
