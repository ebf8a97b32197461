/*
 * Loads one resource bundle in English and Polish and copies every key into a table of key by
 * locale string, which the story parser uses to translate PL(...) placeholders.
 */
package pl.edu.sybeto.synat.tests.jbehave.core;

import com.google.common.collect.HashBasedTable;

import java.util.Locale;
import java.util.ResourceBundle;

import org.springframework.context.support.ResourceBundleMessageSource;

public class SynatTestsResourceBundleMessageSource extends ResourceBundleMessageSource {
    public HashBasedTable<String, String, String> getBundleContent(String aBundleName){
        HashBasedTable<String, String, String> langsTable = HashBasedTable.create();
        for (Locale aLocale : new Locale[] {Locale.ENGLISH, new Locale("pl")}) {
            ResourceBundle bundle = this.getResourceBundle(aBundleName, aLocale);
            for (String s : bundle.keySet()) {
                // Column keys are Locale.toString values, here en and pl.
                langsTable.put(s, aLocale.toString(), bundle.getString(s));
            }
        }
        return langsTable;
    }
}
