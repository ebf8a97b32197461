package pl.edu.sybeto.synat.importer.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry of a dictionary of a source database: its attribute values by name.
 */
public class DictionaryEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A HashMap, so names are matched case-sensitively and have no order, unlike the fields of an
     * SQL row.
     */
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public Map<String, Object> getAttributes() {
        return attributes;
    }

}
