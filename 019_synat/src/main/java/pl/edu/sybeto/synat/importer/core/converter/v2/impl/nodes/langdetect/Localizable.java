/*
 * Gives a YName, YDescription or YTagList one text-and-language view. The text and language are
 * read once in the constructor and cached. setLanguage writes through to the wrapped object but
 * leaves the cached language alone, so getLanguage keeps returning the constructor-time value. Any
 * other object type fails the YTagList cast in the constructor.
 */
package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.langdetect;

import org.apache.commons.lang3.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YTagList;

public class Localizable {

    private final Object localizedObject;

    private final YLanguage language;

    private final String text;

    public Localizable(Object object) {
        this.localizedObject = object;
        this.text = initText();
        this.language = initLanguage();
    }

    private String initText() {
        if (this.localizedObject instanceof YName) {
            return ((YName) this.localizedObject).getText();
        }
        if (this.localizedObject instanceof YDescription) {
            return ((YDescription) this.localizedObject).getText();
        }
        // Tag values are joined with the system line separator, e.g. ["a","b"] becomes "a\nb" on
        // Unix.
        return StringUtils.join(((YTagList) this.localizedObject).getValues(), System.lineSeparator());
    }

    private YLanguage initLanguage() {
        if (this.localizedObject instanceof YName) {
            return ((YName) this.localizedObject).getLanguage();
        }
        if (this.localizedObject instanceof YDescription) {
            return ((YDescription) this.localizedObject).getLanguage();
        }
        return ((YTagList) this.localizedObject).getLanguage();
    }

    public String getText() {
        return this.text;
    }

    public YLanguage getLanguage() {
        return this.language;
    }

    /**
     * Updates only the wrapped object; getLanguage is not changed by this call.
     */
    public void setLanguage(YLanguage language) {
        if (this.localizedObject instanceof YName) {
            ((YName) this.localizedObject).setLanguage(language);
        }
        else if (this.localizedObject instanceof YDescription) {
            ((YDescription) this.localizedObject).setLanguage(language);
        }
        else {
            ((YTagList) this.localizedObject).setLanguage(language);
        }
    }

}
