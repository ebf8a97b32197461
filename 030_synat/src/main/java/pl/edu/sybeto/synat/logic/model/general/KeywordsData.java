package pl.edu.sybeto.synat.logic.model.general;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang.StringUtils;

public class KeywordsData implements java.io.Serializable {
	private LanguageData language;

	public LanguageData getLanguage() {
		return language;
	}

	public void setLanguage(LanguageData language) {
		this.language = language;
	}

	private static final String SEPARATOR = ", ";

	private List<String> data = new ArrayList<String>();

	public KeywordsData() {
	}

	public KeywordsData(LanguageData language) {
		this.language = language;
	}

	public KeywordsData(LanguageData language, List<String> data) {
		this.language = language;
		this.data = data == null ? new ArrayList<String>() : data;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	public List<String> getStringData() {
		return data;
	}

	public KeywordsData setStringData(List<String> data) {
		this.data = data;
		return this;
	}

	public List<String> getContent() {
		return data;
	}

	/** The keywords joined into one text, for example "a, b". */
	public String getContentString() {
		return data == null ? "" : StringUtils.join(data, SEPARATOR);
	}

	/** Splits a comma separated text into keywords; blank ones are dropped. */
	public void setContentString(String content) {
		data = new ArrayList<String>();
		if (content != null) {
			for (String s : content.split(",")) {
				if (StringUtils.isNotBlank(s)) {
					data.add(s.trim());
				}
			}
		}
	}
}
