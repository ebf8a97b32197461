package pl.edu.sybeto.synat.importer.springer.converter.model;

import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;

/**
 * How the keywords of a Springer keyword group are kept: their language, the type of the tag list
 * they go to, and the classification whose category references they are (each may be null).
 */
public class KeywordGroupMeta {

    /**
     * Set once in the constructor and never changed.
     */
    private final YLanguage lang;
    private final String tagType;
    private final String classification;

    public KeywordGroupMeta(YLanguage lang, String tagType, String classification) {
        this.lang = lang;
        this.tagType = tagType;
        this.classification = classification;
    }

    public YLanguage getLang() {
        return lang;
    }

    public String getTagType() {
        return tagType;
    }

    public String getClassification() {
        return classification;
    }

}
