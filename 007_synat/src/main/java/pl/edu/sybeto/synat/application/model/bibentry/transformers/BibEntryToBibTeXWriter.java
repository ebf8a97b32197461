package pl.edu.sybeto.synat.application.model.bibentry.transformers;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

/**
 * Writes entries as BibTeX: {@code @type{key,} and one {@code field = {value}} line a field; several
 * authors or editors are joined with "and". The key is the first author's last word and the year.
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
            String key = (author == null ? "entry" : author.replaceAll(".*[\\s,]", "")) + (entry.getFirstFieldValue("year") == null ? "" : entry.getFirstFieldValue("year"));
            out.append('@').append(entry.getType() == null ? "misc" : entry.getType()).append('{').append(key.replaceAll("[^\\p{L}\\p{N}]", "")).append(",\n");
            for (Map.Entry<String, List<String>> field : entry.getFields().entrySet()) {
                String value = String.join(" and ", field.getValue()).replace("{", "\\{").replace("}", "\\}");
                out.append("  ").append(field.getKey()).append(" = {").append(value).append("},\n");
            }
            out.append("}\n");
        }
        return out.toString();
    }
}
