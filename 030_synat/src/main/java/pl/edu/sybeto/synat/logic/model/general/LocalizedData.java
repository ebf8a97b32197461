/*
 * Generic serializable pairing of a value with the LanguageData it is written in. Subclasses such
 * as the keyword list fix the value type, for example List of String.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class LocalizedData <T> implements java.io.Serializable {
	private LanguageData language;
	private T data;

	public LanguageData getLanguage() {
		return language;
	}

	public void setLanguage(LanguageData language) {
		this.language = language;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public LocalizedData() {
	}

	public LocalizedData(LanguageData language, T data) {
		this.language = language;
		this.data = data;
	}
}
