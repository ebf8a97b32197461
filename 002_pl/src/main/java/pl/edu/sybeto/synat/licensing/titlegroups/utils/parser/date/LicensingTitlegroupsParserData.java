package pl.edu.sybeto.synat.licensing.titlegroups.utils.parser.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.edu.sybeto.synat.licensing.titlegroups.parser.ParserException;

/**
 * This class contains functions for parsing date formats that can occur in
 * configuration file.
 * 
 */
public class LicensingTitlegroupsParserData {

    /**
     * Variables for parsing date.
     */
    private static final String YYYY_MM_DD = "yyyyMMdd";

    /**
     * Variables for parsing date.
     */
    private static final String YYYY_MM = "yyyyMM";

    /**
     * Variables for parsing date.
     */
    private static final String YYYY = "yyyy";

    /**
     * Protected constructor, class not used for instantiation.
     */
    protected LicensingTitlegroupsParserData() {
    }

    /**
     * Parse date by format yyyyMMdd, yyyyMM, yyyy
     * 
     * @param text
     *            date reprezented by string
     * @return date object
     */
    public static Date parseDate(String text) {
        // Formats are tried from most to least specific, and a new formatter is made on each call
        // because SimpleDateFormat is not thread-safe.
        try {
            DateFormat dateFormatYYYYMMDD = new SimpleDateFormat(YYYY_MM_DD);
            return dateFormatYYYYMMDD.parse(text);
        } catch (ParseException e) {
            try {
                DateFormat dateFormatYYYYMM = new SimpleDateFormat(YYYY_MM);
                // Missing fields default to the first, e.g. "200503" gives 1 March 2005 and "2005"
                // gives 1 January 2005, both at midnight in the default time zone.
                return dateFormatYYYYMM.parse(text);
            } catch (ParseException e2) {
                try {
                    DateFormat dateFormatYYYY = new SimpleDateFormat(YYYY);
                    return dateFormatYYYY.parse(text);
                } catch (ParseException e3) {
                    // This is a plain ParserException, which stops parsing even when exitOnError
                    // is false.
                    throw new ParserException("Invalid date format: " + text, e3);
                }
            }
        }
    }

}
