/*
 * Adds the languages supplied by the injected LanguageService to the model under "languages", in
 * the bibliographic format for the given locale.
 */
package pl.edu.sybeto.synat.portal.web.ui.model;

import java.util.Locale;

import javax.servlet.ServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;

import pl.edu.sybeto.synat.portal.services.LanguageService;

/**
 * Adds list of languages into <code>Model</code>
 * 
 */
public class LanguagesModelPropertyAppender implements ModelPropertyAppender {

    private LanguageService languageService;

    @Override
    public void append(Model model, Locale locale, ServletRequest request) {
        model.addAttribute("languages", languageService.getAllLanguagesBibliographicFormat(locale));
    }
    
    @Required
    public void setLanguageService(LanguageService languageService) {
        this.languageService = languageService;
    }
}
