/*
 * Adapts the diacritics remover to the Transliteration interface: it accepts Latin-script input,
 * labels its output as Latin without diacritics, and passes each string straight to the remover.
 */
package pl.edu.sybeto.synat.tools.language.transliteration.impl;

import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.ceon.tools.trans.DiacriticsRemover;
import pl.edu.sybeto.synat.tools.language.transliteration.Transliteration;
import pl.edu.sybeto.synat.tools.language.transliteration.exception.TransliterationException;

public class NoDiacriticsTransliteration implements Transliteration{


    @Override
    public List<String> getInputVariants() {
        return Arrays.asList("Latn");
    }

    @Override
    public List<String> getLanguages() {
        return null;
    }

    @Override
    public String getOutputVariant() {
        return "Latn.NODIACRITICS";
    }

    @Override
    public void initialize() throws TransliterationException {

        
    }

    @Override
    public String transliterate(String input) {
        // The class keeps no state between calls, so every call depends only on its input.
        return DiacriticsRemover.removeDiacritics(input);
    }

}
