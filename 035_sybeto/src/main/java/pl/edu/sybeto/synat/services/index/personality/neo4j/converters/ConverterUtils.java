/*
 * Shared helpers for the converters: copying map attributes into an Element, either all of them or
 * only whitelisted keys. It also holds the UNKNOWN constants for order, role and document id, and
 * a time-based version string.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

import scala.actors.threadpool.Arrays;

public class ConverterUtils {

    public static final int UNKNOWN_ORDER = -1;

    public static final String UNKNOWN_ROLE = "UnknownRole";

    public static final String UNKNOWN_DOCUMENT_ID = "UnknownDocumentId";

    private ConverterUtils() {
    }

    /**
     * With null or empty allowedKyes nothing is added. Each entry's value is passed as both the
     * plain and the sorted value. Example: allowed {"title"} with attributes {title=A, year=B}
     * adds only title=A.
     */
    public static void addAllowedAttributesToElement(Element e, Map<String, String> attributes, String... allowedKyes) {
        if (allowedKyes != null && allowedKyes.length > 0) {
            List<String> allowedKyesList = Arrays.asList(allowedKyes);
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                if (allowedKyesList.contains(entry.getKey())) {
                    e.addAttribute(entry.getKey(), entry.getValue(), entry.getValue());
                }
            }
        }
    }

    /**
     * Element.addAttribute rejects null keys or values via Validate.notNull, so a null inside the
     * map aborts the loop with the earlier entries already added.
     */
    public static void addAllAttributesToElement(Element e, Map<String, String> attributes) {
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            e.addAttribute(entry.getKey(), entry.getValue(), entry.getValue());
        }
    }

    /**
     * The current epoch milliseconds in decimal, e.g. 12345 ms gives "12345"; two calls in the
     * same millisecond return equal strings.
     */
    public static String generateVersion()
    {   
        return System.currentTimeMillis()+"";
    }
}
