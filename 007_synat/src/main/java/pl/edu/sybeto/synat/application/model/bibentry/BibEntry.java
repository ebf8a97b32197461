package pl.edu.sybeto.synat.application.model.bibentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bibliographic entry: the text it was read from and its fields (BibTeX names such as author,
 * title, journal, year), each with one or more values.
 */
public class BibEntry implements java.io.Serializable {

    private final String text;
    private String type;
    /**
     * Keeps fields in the order they were first added. A repeated key appends to that field's
     * list.
     */
    private final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();

    public BibEntry(String text) {
        // May be null, as for entries built from the Y model.
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** The entry type (article, book, inbook, misc, ...). */
    public String getType() {
        return type;
    }

    public BibEntry setType(String type) {
        this.type = type;
        return this;
    }

    /** The fields in the order they were added, each with its values. */
    public Map<String, List<String>> getFields() {
        // Read-only view: changes go through addField. The value lists inside are not wrapped.
        return Collections.unmodifiableMap(fields);
    }

    public BibEntry addField(String key, String value) {
        List<String> values = fields.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            fields.put(key, values);
        }
        values.add(value);
        return this;
    }

    /**
     * @return the first value of the field, or null when the entry has none
     */
    public String getFirstFieldValue(String key) {
        List<String> values = fields.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

}
