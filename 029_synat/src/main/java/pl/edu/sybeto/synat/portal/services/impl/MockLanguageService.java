/*
 * Holds three languages (Polish, English, German) and turns them into localized bibliographic
 * records. getAllLanguagesBibliographicFormat looks up each stored language by its id through
 * YLanguage.byCode and passes it to getLocalizedLanguage. That method keeps the language's own
 * name unless the JDK supplies a display name in the requested locale.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.portal.model.general.LanguageData;
import pl.edu.sybeto.synat.portal.services.LanguageService;

public class MockLanguageService implements LanguageService {

    private List<LanguageData> languages = new ArrayList<LanguageData>();

    public MockLanguageService() {
        languages.add(new LanguageData(YLanguage.Polish));
        languages.add(new LanguageData(YLanguage.English));
        languages.add(new LanguageData(YLanguage.German));
    }

    @Override
    public List<LanguageData> getAllLanguages() {
        return languages;
    }

    @Override
    public pl.edu.sybeto.synat.logic.model.general.LanguageData getLocalizedLanguage(pl.edu.sybeto.model.bwmeta.y.YLanguage language, Locale locale) {
        if (language == null) {
            return null;
        }
        String name = language.getName();
        // A Locale is built only from two-letter short codes and only when a locale is given;
        // otherwise the stored name stays.
        if (language.getShortCode().length() == 2 && locale != null) {
            String localized = new Locale(language.getShortCode()).getDisplayLanguage(locale);
            // getDisplayLanguage falls back to the code itself when it has no name, so empty
            // results and results equal to the code are ignored; for example, "de" shown in an
            // English locale gives "German".
            if (!localized.isEmpty() && !localized.equals(language.getShortCode())) {
                name = localized;
            }
        }
        return new pl.edu.sybeto.synat.logic.model.general.LanguageData(language, language.getBibliographicCode(), name);
    }

    @Override
    public List<pl.edu.sybeto.synat.logic.model.general.LanguageData> getAllLanguagesBibliographicFormat(Locale locale) {
        List<pl.edu.sybeto.synat.logic.model.general.LanguageData> result = new ArrayList<pl.edu.sybeto.synat.logic.model.general.LanguageData>();
        for (LanguageData language : languages) {
            // If byCode yields null, getLocalizedLanguage returns null, and that null is added to
            // the result.
            result.add(getLocalizedLanguage(pl.edu.sybeto.model.bwmeta.y.YLanguage.byCode(language.getId()), locale));
        }
        return result;
    }

}
