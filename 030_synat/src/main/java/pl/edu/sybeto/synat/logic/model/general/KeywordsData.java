package pl.edu.sybeto.synat.logic.model.general;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang.StringUtils;

/** The keywords in one language. */
public class KeywordsData extends LocalizedData<List<String>> {
	private static final String SEPARATOR = ", ";

	public KeywordsData() {
		setData(new ArrayList<String>());
	}

	public KeywordsData(LanguageData language) {
		this(language, null);
	}

	public KeywordsData(LanguageData language, List<String> data) {
		// Null data becomes an empty list, so the constructors never leave data null.
		super(language, data == null ? new ArrayList<String>() : data);
	}

	public List<String> getStringData() {
		return getData();
	}

	public KeywordsData setStringData(List<String> data) {
		setData(data);
		return this;
	}

	public List<String> getContent() {
		return getData();
	}

	/** The keywords joined into one text, for example "a, b". */
	public String getContentString() {
		// Null data gives an empty string.
		return getData() == null ? "" : StringUtils.join(getData(), SEPARATOR);
	}

	/** Splits a comma separated text into keywords; blank ones are dropped. */
	public void setContentString(String content) {
		List<String> data = new ArrayList<String>();
		if (content != null) {
			// Each piece is trimmed and blank ones are skipped, so " a, ,b " gives ["a", "b"],
			// joined back as "a, b". A keyword cannot hold a comma.
			for (String s : content.split(",")) {
				if (StringUtils.isNotBlank(s)) {
					data.add(s.trim());
				}
			}
		}
		setData(data);
	}
}
