/*
 * Provides static helpers for the Springer converter, which normalise text taken from JDOM
 * elements and load a keyword-group lookup table from XML. The helpers keep no state between calls
 * apart from the logger and the fixed set of Unicode blocks that isLatin consults. Each helper can
 * be called on its own, in any order.
 */
package pl.edu.sybeto.synat.importer.springer.converter;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.application.model.bwmeta.AbstractA;
import pl.edu.sybeto.synat.application.model.bwmeta.YAttribute;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.importer.springer.converter.model.KeywordGroupMeta;

/**
 * Parser utils.
 *
 */
public class SpringerParserUtils {

    private static final Logger log = LoggerFactory.getLogger(SpringerParserUtils.class);

    /**
     * The constructor is protected and every member is static, so instances are not needed.
     */
    protected SpringerParserUtils() {
    }

    /**
     * Works as
     * {@link org.apache.commons.lang.StringEscapeUtils#unescapeXml(java.lang.String)
     * } but uses a fix-point-approach to unescape.
     */
    public static String unescapeXmlStringFixedPoint(String s) {
        // Null and empty input are returned unchanged.
        if (s == null) {
            return s;
        }
        if (s.isEmpty()) {
            return s;
        }
        // Repeats unescapeXml until the result no longer changes, so multiply escaped text is
        // fully decoded, e.g. "&amp;amp;" becomes "&amp;" and then "&".
        String c = String.copyValueOf(s.toCharArray());
        // Each pass that changes the text replaces an entity with a shorter result, so the loop
        // ends.
        String nc = StringEscapeUtils.unescapeXml(c);
        while (!c.equals(nc)) {
            c = nc;
            nc = StringEscapeUtils.unescapeXml(c);
        }
        return nc;
    }

    /**
     * Lower-case-first parts with no later capitals get an upper first letter and a lower rest:
     * "smith" becomes "Smith". Upper-case-first parts whose other characters are all upper case
     * keep the first letter and lower the rest: "SMITH" becomes "Smith". Mixed forms such as
     * "mcDonald" or "McDonald" are returned unchanged. A non-letter counts as not upper case, so
     * "O'BRIEN" also comes back unchanged.
     */
    public static String intelligentNamePartCapitalization(String part) {
        try {
            if (!Character.isUpperCase(part.charAt(0))) {
                boolean anyUpperExceptFirstCase = false;
                for (int i = 1; i < part.length(); i++) {
                    if (Character.isUpperCase(part.charAt(i))) {
                        anyUpperExceptFirstCase = true;
                    }
                }
                if (!anyUpperExceptFirstCase) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Character.toUpperCase(part.charAt(0)));
                    sb.append(part.substring(1).toLowerCase());
                    return sb.toString();
                } else {
                    return part;
                }
            } else {
                // first case is upper
                boolean anyLowerExceptFirstCase = false;
                for (int i = 1; i < part.length(); i++) {
                    if (!Character.isUpperCase(part.charAt(i))) {
                        anyLowerExceptFirstCase = true;
                    }
                }
                if (anyLowerExceptFirstCase) {
                    return part;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(part.charAt(0));
                    sb.append(part.substring(1).toLowerCase());
                    return sb.toString();
                }
            }
        } catch (Exception ex) {
            // A null or empty part throws at charAt(0) and ends here, returning the input as
            // given.
            return part;
        }
    }

    /**
     * Only null is skipped; an empty string still becomes an attribute.
     */
    public static void addNotNullAttribute(AbstractA<?> element, String key, String value) {
        if (value == null) {
            return;
        }
        element.addAttribute(new YAttribute(key, value));
    }

    /**
     * Reads a document whose root holds header elements, each with language, tag-type and
     * classification. Every text child of a header maps to one KeywordGroupMeta built from that
     * header. If a text value repeats, the later header overwrites the earlier one. Any failure
     * discards the partly filled map, logs a warning and returns an empty immutable map.
     */
    public static Map<String, KeywordGroupMeta> loadKeywordGroupMapping(InputStream stream) {
        // The false argument builds a non-validating Xerces parser.
        SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
        // no external entities or DTDs are loaded
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        try {
            Map<String, KeywordGroupMeta> map = new HashMap<String, KeywordGroupMeta>();

            Document doc = saxBuilder.build(stream);
            Element root = doc.getRootElement();

            for (Element header : (java.util.List<Element>) root.getChildren("header")) {
                String lang = header.getChildText("language");
                String tagType = header.getChildText("tag-type");
                String classification = header.getChildText("classification");
                KeywordGroupMeta kgm = new KeywordGroupMeta(YLanguage.byCode(lang), tagType, classification);
                for (Element text : (java.util.List<Element>) header.getChildren("text")) {
                    map.put(text.getText(), kgm);
                }
            }
            return map;
        } catch (Exception ex) {
            log.warn("Cannot load keyword group mapping", ex);
            return Collections.emptyMap();
        }
    }

    /**
     * Concatenates Text nodes depth-first in document order and skips other node kinds such as
     * comments. Children are flattened with trim false, so only the outermost call trims. With
     * trim true, "<t> a <i>b</i>\n c</t>" gives " a b\n c" and then "a b c".
     */
    public static String plainText(Element element, boolean trim) {
        if (element == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : element.getContent()) {
            if (o instanceof Text) {
                sb.append(((Text) o).getText());
            }
            if (o instanceof Element) {
                sb.append(plainText((Element) o, false));
            }
        }
        if (!trim) {
            return sb.toString();
        } else {
            return sb.toString().trim().replaceAll("\\s+", " ");
        }
    }

    /**
     * Unicode blocks that isLatin accepts. A character from any other block makes text non-Latin,
     * including General Punctuation characters such as the en dash.
     */
    public final static Set<Character.UnicodeBlock> latinBlocks = new HashSet<Character.UnicodeBlock>(Arrays.asList(new Character.UnicodeBlock[] {
        Character.UnicodeBlock.BASIC_LATIN,
        Character.UnicodeBlock.LATIN_1_SUPPLEMENT,
        Character.UnicodeBlock.LATIN_EXTENDED_A,
        Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL,
        Character.UnicodeBlock.LATIN_EXTENDED_B }));

    /**
     * Null and empty text count as Latin. A supplementary character read at its high surrogate
     * falls in none of these blocks, so the method returns false.
     */
    public static boolean isLatin(String text) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            int codePoint = text.codePointAt(i);
            Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
            if (!latinBlocks.contains(block)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When before is true, s is not inspected at all. Otherwise the method needs a non-null s with
     * at least one Character.isLetter character of any script: "12-3" gives false and "12a" gives
     * true.
     */
    public static boolean containsLetterInStringOrBefore(String s, boolean before) {
        if (before) {
            return true;
        } else {
            boolean contain = false;
            if (s == null) {
                return false;
            }
            for (char c : s.toCharArray()) {
                if (Character.isLetter(c)) {
                    contain = true;
                }
            }
            return contain;
        }
    }

}
