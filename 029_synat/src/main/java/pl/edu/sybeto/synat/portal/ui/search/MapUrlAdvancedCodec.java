/*
 * Flattens a string map into one string and back: entries are joined with '*', key and value with
 * '.', and each of '_', '*' and '.' inside text becomes '_' followed by its index in
 * ESCAPED_CHARS. For example {"a.b": "x*y"} encodes to "a_2b.x_1y", and decode splits on '*', cuts
 * at the first '.', and unescapes both parts to get "a.b" and "x*y" back. Escaped text never holds
 * a raw '*' or '.', so the splits are unambiguous.
 */
package pl.edu.sybeto.synat.portal.ui.search;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.exception.SearchException;

/**
 * Encodes a flat string map into a single URL-friendly string and decodes it back.
 */
public class MapUrlAdvancedCodec {

    public static final char ESCAPE_PREFIX = '_';

    public static final char CHUNK_SPLITTER = '*';

    public static final char KEY_VALUE_SPLITTER = '.';

    /**
     * Index order is the escape code: '_' is 0, '*' is 1, '.' is 2; it must stay in step with
     * unEscape.
     */
    protected static final char[] ESCAPED_CHARS = {ESCAPE_PREFIX, CHUNK_SPLITTER, KEY_VALUE_SPLITTER};


    public static Map<String,String> decode(String request) {
        // StringUtils.split skips empty chunks, so runs of '*' add no entries.
        String[] chunks = StringUtils.split(request, CHUNK_SPLITTER);
        Map<String,String> result = new LinkedHashMap<String,String>();

        for (String chunk : chunks) {
            if (!StringUtils.contains(chunk, KEY_VALUE_SPLITTER)) {
                // A chunk with no '.' becomes a key mapped to "true", which is how an entry
                // encoded with a null value comes back.
                result.put(chunk, "true");
                continue;
            }

            // Cutting at the first '.' is enough, because any '.' in the key was escaped as "_2".
            String key = chunk.substring(0, chunk.indexOf(KEY_VALUE_SPLITTER));
            String value = chunk.substring(chunk.indexOf(KEY_VALUE_SPLITTER) + 1);
            key = unEscape(key);
            value = unEscape(value);
            result.put(key, value);
        }
        return result;
    }


    protected static String escape(String input) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (!ArrayUtils.contains(ESCAPED_CHARS, c)) {
                out.append(c);
            } else {
                out.append(ESCAPE_PREFIX);
                // Appends the index as a decimal number; with three escaped chars it is always one
                // digit, which unEscape relies on.
                out.append(ArrayUtils.indexOf(ESCAPED_CHARS, c));
            }
        }
        return out.toString();
    }

    protected static String unEscape(String input) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ESCAPE_PREFIX) {
                out.append(c);
                continue;
            } else {
                // A '_' at the end has no code digit and is rejected as an invalid query.
                if (i + 1 >= input.length()) {
                    throw new SearchException("Invalid query");
                } else {
                    i++;
                    // Reads exactly one digit; a non-digit or a digit above 2 fails with the parse
                    // or array-index exception.
                    c = ESCAPED_CHARS[Integer.parseInt(input.substring(i,i+1))];
                    out.append(c);
                    continue;
                }
            }
        }
        return out.toString();
    }


    public static String encode(Map<String,String> data) {
        StringBuffer result = new StringBuffer();
        // Puts the separator before every entry except the first; entries follow the map's
        // iteration order.
        boolean wasFirst = false;
        for (Map.Entry<String,String> entry : data.entrySet()) {
            if (wasFirst)
                    result.append(CHUNK_SPLITTER);
            else
                wasFirst = true;
            result.append(escape(entry.getKey()));
            // A null value writes only the key, which decodes as "true".
            if (entry.getValue() != null) {
                result.append(KEY_VALUE_SPLITTER);
                result.append(escape(entry.getValue()));
            }
        }
        return result.toString();
    }
}
