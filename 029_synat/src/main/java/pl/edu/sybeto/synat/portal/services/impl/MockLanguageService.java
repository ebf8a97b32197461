package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.portal.model.general.LanguageData;
import pl.edu.sybeto.synat.portal.services.LanguageService;

public class MockLanguageService implements LanguageService {

    /**
     * Shared list returned as is by getAllLanguages, so it is not protected from changes by
     * callers.
     */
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

}
