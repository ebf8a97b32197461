package pl.edu.sybeto.synat.portal.services;

import java.util.List;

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

}
