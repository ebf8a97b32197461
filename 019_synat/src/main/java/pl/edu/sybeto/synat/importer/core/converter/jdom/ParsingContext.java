package pl.edu.sybeto.synat.importer.core.converter.jdom;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared while parsing nested XML elements. A child context sees its parent's values;
 * what is put in the child stays there.
 */
public class ParsingContext {

    private final ParsingContext parent;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public ParsingContext() {
        this(null);
    }

    public ParsingContext(ParsingContext parent) {
        this.parent = parent;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        // This is containsKey, not a null check, so a key put with null in the child hides the
        // parent's value.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        // A key missing at every level gives null.
        return parent == null ? null : parent.get(key);
    }

}
