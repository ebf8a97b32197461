/*
 * Returns the value half of a "key:value" tag, or logs a warning and returns null for any other
 * shape.
 */
package pl.edu.sybeto.synat.services.event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagUtils {

    private static final Logger logger = LoggerFactory.getLogger(TagUtils.class);

    public static String extractTagValue(String tag) {
        String[] keyValue = tag.split(":");
        // Needs exactly one colon with text after it: "k:v" gives "v", while "k:a:b" and "k:" give
        // null.
        if (keyValue.length == 2)
            return keyValue[1];
        logger.warn("Inpropriate tag: " + tag);
        return null;
    }
}
