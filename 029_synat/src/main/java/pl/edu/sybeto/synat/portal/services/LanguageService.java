package pl.edu.sybeto.synat.portal.services;

import java.util.List;
import java.util.Locale;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;

import pl.edu.sybeto.synat.portal.model.general.LanguageData;

/**
 * Source of language choices offered by the portal.
 */
public interface LanguageService {
	
	/**
	 * Returns a list of all available languages
	 * 
	 * @return list of languages
	 */
	public List<LanguageData> getAllLanguages();

	/** The language with its bibliographic code as id and its name in the given locale. */
	public pl.edu.sybeto.synat.logic.model.general.LanguageData getLocalizedLanguage(YLanguage language, Locale locale);

	/** All languages as {@link #getLocalizedLanguage(YLanguage, Locale)} gives them. */
	public List<pl.edu.sybeto.synat.logic.model.general.LanguageData> getAllLanguagesBibliographicFormat(Locale locale);

}
