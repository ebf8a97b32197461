package pl.edu.sybeto.synat.application.commons.dictionary.mime;

/**
 * The data the mime type dictionary gives about a type: its label, the short name files of that
 * type carry (e.g. "pdf").
 */
public enum DictionaryDataMimeTypes {
    /**
     * The only constant; getTranslation answers the same whichever value is passed.
     */
    LABEL
}
