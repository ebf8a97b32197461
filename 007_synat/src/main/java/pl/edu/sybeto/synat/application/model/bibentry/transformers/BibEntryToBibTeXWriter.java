package pl.edu.sybeto.synat.application.model.bibentry.transformers;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

/**
 * Writes entries as BibTeX: {@code @type{key,}, one tab-indented {@code field = {value},} line a
 * field in alphabetical order, a blank line after each entry; several authors or editors are joined
 * with "and". The key is the first author's surname ("Unknown" without author) and the year.
 */
public class BibEntryToBibTeXWriter implements MetadataWriter<BibEntry> {

    public MetadataModel<BibEntry> getSourceModel() {
        return BibRefTransformerConstants.BibEntry;
    }

    public MetadataFormat getTargetFormat() {
        return BibRefTransformerConstants.BibTeX;
    }

    @Override
    public String write(List<BibEntry> objects, Object... hints) {
        StringBuilder out = new StringBuilder();
        for (BibEntry entry : objects) {
            String author = entry.getFirstFieldValue("author");
            // Key from the first author and the year: "Surname, A." with 2010 gives "Surname2010".
            // "A. Surname" gives "Surname", the text after the last whitespace.
            String key = (author == null ? "Unknown" : author.contains(",") ? author.substring(0, author.indexOf(',')) : author.replaceAll(".*\\s", "")) + (entry.getFirstFieldValue("year") == null ? "" : entry.getFirstFieldValue("year"));
            // Anything but letters and digits is dropped from the key: "van Dam, A." with 1999
            // gives "vanDam1999". Without a type, misc is written.
            out.append('@').append(entry.getType() == null ? "misc" : entry.getType()).append('{').append(key.replaceAll("[^\\p{L}\\p{N}]", "")).append(",\n");
            // TreeMap sorts fields by name; the entry's own order is not kept here.
            for (Map.Entry<String, List<String>> field : new TreeMap<String, List<String>>(entry.getFields()).entrySet()) {
                // Several values are joined with " and ". Braces are escaped so that a value
                // cannot close its own braces early.
                String value = String.join(" and ", field.getValue()).replace("{", "\\{").replace("}", "\\}");
                out.append('\t').append(field.getKey()).append(" = {").append(value).append("},\n");
            }
            out.append("}\n\n");
        }
        return out.toString();
    }
}
