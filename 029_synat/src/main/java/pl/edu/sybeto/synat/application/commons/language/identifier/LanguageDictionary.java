package pl.edu.sybeto.synat.application.commons.language.identifier;

import java.util.Locale;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;

/**
 * Names of languages given by their codes (ISO 639-1 or 639-2), in the language of the reader.
 */
public class LanguageDictionary {

	/**
	 * @return the name of the language in the locale's language, or the code itself when the
	 *         language is unknown
	 */
	public String getLongDescription(String code, Locale locale) {
		YLanguage language = YLanguage.byCode(code);
		if (language == null) {
			return code;
		}
		String name = new Locale(language.getShortCode()).getDisplayLanguage(locale);
		// When the JDK has no name for the code, getDisplayLanguage returns the code itself.
		// YLanguage's own name is used then.
		return name.equals(language.getShortCode()) ? language.getName() : name;
	}
}
