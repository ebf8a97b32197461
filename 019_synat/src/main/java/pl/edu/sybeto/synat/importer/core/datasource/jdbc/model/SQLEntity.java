package pl.edu.sybeto.synat.importer.core.datasource.jdbc.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Row of a source database: its column values by column name.
 */
public class SQLEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> fields = new HashMap<String, Object>();

    public Map<String, Object> getFields() {
        return fields;
    }

}
