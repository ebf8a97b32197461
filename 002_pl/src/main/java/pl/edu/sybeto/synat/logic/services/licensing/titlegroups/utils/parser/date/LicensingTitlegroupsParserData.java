/*
 * Parses a compact all-digit date string into a Joda LocalDate, trying full day precision first,
 * then year and month, then year alone.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.utils.parser.date;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.ParserException;

public class LicensingTitlegroupsParserData {

    private static final String YYYY_MM_DD = "yyyyMMdd";
    private static final String YYYY_MM = "yyyyMM";
    private static final String YYYY = "yyyy";

    protected LicensingTitlegroupsParserData() {
    }

    public static LocalDate parseDate(String text) {

        // The formats run from most to least precise. "20140315" matches the first format.
        // "201403" fails it and becomes 2014-03-01, and "2014" becomes 2014-01-01, because fields
        // that are not parsed default to the first.
        try {
            return DateTimeFormat.forPattern(YYYY_MM_DD).parseLocalDate(text);
        } catch (IllegalArgumentException e) {
            try {
                return DateTimeFormat.forPattern(YYYY_MM).parseLocalDate(text);
            } catch (IllegalArgumentException e1) {
                try {
                    return DateTimeFormat.forPattern(YYYY).parseLocalDate(text);
                } catch (IllegalArgumentException e2) {
                    // Only the last parse error is kept as the cause once all three formats have
                    // failed.
                    throw new ParserException("Invalid date format: " + text, e2);
                }
            }
        }

    }

}
