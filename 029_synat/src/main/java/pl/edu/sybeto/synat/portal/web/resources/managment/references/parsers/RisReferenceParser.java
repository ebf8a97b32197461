package pl.edu.sybeto.synat.portal.web.resources.managment.references.parsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

/**
 * References in the RIS format ("TY  - JOUR" ... "ER  -"): chosen by the format "ris", a ".ris"
 * file, or a text that starts with a TY tag.
 */
public class RisReferenceParser implements ReferenceParser {

    /**
     * A capital letter, then a letter or digit, exactly two spaces, a dash and an optional space.
     * "TY  - JOUR" gives tag "TY" and value "JOUR".
     */
    private static final Pattern TAG_LINE = Pattern.compile("^([A-Z][A-Z0-9])  -\\s?(.*)$");

    private static final Map<String, String> FIELDS = new HashMap<String, String>();

    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        // Several tags can map to one field, and every occurrence adds a field, so three AU lines
        // give three author fields.
        for (String tag : new String[] { "TI", "T1" }) {
            FIELDS.put(tag, "title");
        }
        for (String tag : new String[] { "JO", "JF", "JA", "T2" }) {
            FIELDS.put(tag, "journal");
        }
        for (String tag : new String[] { "AU", "A1" }) {
            FIELDS.put(tag, "author");
        }
        for (String tag : new String[] { "PY", "Y1" }) {
            FIELDS.put(tag, "year");
        }
        FIELDS.put("A2", "editor");
        FIELDS.put("VL", "volume");
        FIELDS.put("IS", "number");
        FIELDS.put("SP", "startpage");
        FIELDS.put("EP", "endpage");
        FIELDS.put("PB", "publisher");
        FIELDS.put("SN", "issn");
        FIELDS.put("DO", "doi");
        FIELDS.put("UR", "url");
        // Any other TY value becomes "misc".
        TYPES.put("JOUR", "article");
        TYPES.put("BOOK", "book");
        TYPES.put("CHAP", "inbook");
        TYPES.put("CONF", "inproceedings");
        TYPES.put("THES", "phdthesis");
    }

    @Override
    public boolean isAplicable(String referenceText, String format, String filename) {
        return "ris".equalsIgnoreCase(format) || StringUtils.endsWithIgnoreCase(filename, ".ris")
                || StringUtils.trimToEmpty(referenceText).startsWith("TY  -");
    }

    @Override
    public List<BibEntry> parseReference(String referenceText) {
        List<BibEntry> entries = new ArrayList<BibEntry>();
        StringBuilder text = null;
        List<String[]> fields = null;
        String type = null;
        for (String line : StringUtils.defaultString(referenceText).split("\\r?\\n")) {
            Matcher m = TAG_LINE.matcher(line.trim());
            // Lines without a tag, such as wrapped continuations or blank lines, are dropped.
            if (!m.matches()) {
                continue;
            }
            String tag = m.group(1);
            String value = m.group(2).trim();
            if ("TY".equals(tag)) {
                // A TY opens a record. A TY before the previous record's ER silently discards that
                // record.
                text = new StringBuilder();
                fields = new ArrayList<String[]>();
                type = TYPES.containsKey(value) ? TYPES.get(value) : "misc";
            } else if (text == null) {
                // A tag before the first TY, or after an ER with no new TY, fails the whole text.
                throw new TransformationException("RIS record without TY tag: " + line);
            } else if ("ER".equals(tag)) {
                // The entry text joins the kept values with ". ", e.g. "A title. Smith, J. 2001."
                // once trimmed.
                BibEntry entry = new BibEntry(text.toString().trim()).setType(type);
                for (String[] field : fields) {
                    entry.addField(field[0], field[1]);
                }
                entries.add(entry);
                // A null text marks that no record is open.
                text = null;
            } else if (FIELDS.containsKey(tag) && !value.isEmpty()) {
                fields.add(new String[] { FIELDS.get(tag), value });
                text.append(value).append(". ");
            }
        }
        if (text != null) {
            // An unclosed last record fails the whole text, and the entries already parsed are
            // lost.
            throw new TransformationException("RIS record without ER tag");
        }
        return entries;
    }
}
