package pl.edu.sybeto.synat.application.commons.dictionary.mime;

import java.util.List;
import java.util.Locale;

import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;

/**
 * Dictionary of mime types built on the mime type registry resource of Tika, for the given
 * locales: the label of a type is its preferred file extension without the dot.
 */
public class ResourceBasedMimeDictionary {

    /**
     * Bare language codes, compared with Locale.getLanguage(), e.g. "pl"; an entry like "pl_PL"
     * never matches.
     */
    private final List<String> locales;

    public ResourceBasedMimeDictionary(List<String> locales) {
        this.locales = locales;
    }

    /**
     * @return the data of the mime type, or null for a type the registry does not know (or that
     *         has no extension) or a locale the dictionary is not for
     */
    public String getTranslation(String mimeType, Locale locale, DictionaryDataMimeTypes data) {
        // The locale must be non-null; getLanguage is called on it.
        if (mimeType == null || !locales.contains(locale.getLanguage())) {
            return null;
        }
        try {
            // Unknown names give null; a malformed name throws MimeTypeException, caught below.
            MimeType type = MimeTypes.getDefaultMimeTypes().getRegisteredMimeType(mimeType);
            if (type == null || type.getExtension().isEmpty()) {
                return null;
            }
            // The extension carries its leading dot, e.g. ".pdf" gives "pdf".
            return type.getExtension().substring(1);
        } catch (MimeTypeException e) {
            // A malformed mime type name is answered with null, like an unknown one.
            return null;
        }
    }
}
