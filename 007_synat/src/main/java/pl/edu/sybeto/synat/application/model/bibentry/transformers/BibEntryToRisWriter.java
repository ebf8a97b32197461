/*
 * Serialises BibEntry objects to RIS text, one record per entry. Each record starts with a TY
 * line, has one line per field value that has a RIS tag, and ends with an ER line. Fields are
 * written in the entry's own order. Pages are split into start and end lines, and types and tags
 * come from two static maps filled once when the class loads.
 */
package pl.edu.sybeto.synat.application.model.bibentry.transformers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

/** Writes entries as RIS records ({@code TY} ... {@code ER}); fields without a RIS tag are left out. */
public class BibEntryToRisWriter implements MetadataWriter<BibEntry> {

    /**
     * Maps a BibTeX entry type to its RIS type; a type not listed here, or a null type, is written
     * as GEN.
     */
    private static final Map<String, String> TYPES = new HashMap<String, String>();
    /**
     * Maps a field name to its RIS tag; a field not listed here is skipped.
     */
    private static final Map<String, String> TAGS = new HashMap<String, String>();

    static {
        TYPES.put("article", "JOUR");
        TYPES.put("book", "BOOK");
        TYPES.put("inbook", "CHAP");
        // Flat list of field name and tag pairs, read two at a time; issn and isbn both map to SN.
        String[] tags = { "author", "AU", "editor", "ED", "title", "TI", "journal", "JO", "booktitle", "T2", "year", "PY",
                "volume", "VL", "number", "IS", "publisher", "PB", "doi", "DO", "issn", "SN", "isbn", "SN" };
        for (int i = 0; i < tags.length; i += 2) {
            TAGS.put(tags[i], tags[i + 1]);
        }
    }

    public MetadataModel<BibEntry> getSourceModel() {
        return BibRefTransformerConstants.BibEntry;
    }

    public MetadataFormat getTargetFormat() {
        return BibRefTransformerConstants.Ris;
    }

    @Override
    public String write(List<BibEntry> objects, Object... hints) {
        StringBuilder out = new StringBuilder();
        for (BibEntry entry : objects) {
            String type = TYPES.get(entry.getType());
            line(out, "TY", type == null ? "GEN" : type);
            // Every value of a field gets its own line, so three authors give three AU lines.
            for (Map.Entry<String, List<String>> field : entry.getFields().entrySet()) {
                for (String value : field.getValue()) {
                    if ("pages".equals(field.getKey())) {
                        // Split at the first run of hyphens or en dashes, with any whitespace
                        // around it, into at most two parts: "12 - 15" gives SP 12 and EP 15,
                        // while "e101" gives SP only.
                        String[] range = value.split("\\s*[-\u2013]+\\s*", 2);
                        line(out, "SP", range[0]);
                        if (range.length > 1) {
                            line(out, "EP", range[1]);
                        }
                    } else if (TAGS.containsKey(field.getKey())) {
                        line(out, TAGS.get(field.getKey()), value);
                    }
                }
            }
            // The empty ER line closes the record.
            line(out, "ER", "");
        }
        return out.toString();
    }

    private static void line(StringBuilder out, String tag, String value) {
        // Each line is the tag, two spaces, a hyphen and a space, then the value and CRLF: "TY  -
        // JOUR".
        out.append(tag).append("  - ").append(value).append("\r\n");
    }
}
