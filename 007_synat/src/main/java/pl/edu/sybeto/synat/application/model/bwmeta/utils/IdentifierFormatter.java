package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifiers (ISSN, ISBN, DOI, ...) as shown and as searched for.
 */
public final class IdentifierFormatter {

    private IdentifierFormatter() {
    }

    /**
     * The form an identifier is searched in: without spaces and hyphens, upper case (so
     * "1234-567x" and "1234567X" are the same).
     */
    public static String simplify(String identifier) {
        // Whitespace and hyphens are removed and letters upper-cased in the default locale, so "
        // 1234-567x" gives "1234567X".
        return identifier == null ? null : identifier.replaceAll("[\\s-]", "").toUpperCase();
    }

    /**
     * The form an identifier is shown in: an ISSN as "1234-567X", any other as given.
     */
    public static String format(String identifier, String schema) {
        if (identifier == null) {
            return null;
        }
        String simple = simplify(identifier);
        // Any schema ending in "ISSN" qualifies when 8 characters are left after simplify,
        // whatever they are. Other identifiers are only trimmed.
        if (schema != null && schema.endsWith("ISSN") && simple.length() == 8) {
            return simple.substring(0, 4) + "-" + simple.substring(4);
        }
        return identifier.trim();
    }

    /**
     * The identifiers, each in the form it is shown in.
     */
    public static List<String> format(List<String> identifiers, String schema) {
        List<String> formatted = new ArrayList<String>();
        // A null entry yields null in the result, at the same position.
        for (String identifier : identifiers) {
            formatted.add(format(identifier, schema));
        }
        return formatted;
    }

}
