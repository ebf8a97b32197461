package pl.edu.sybeto.synat.importer.core.datasource.jdbc.model;

import java.io.Serializable;
import java.util.Map;

import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * Row of a source database: its column values by column name.
 */
public class SQLEntity implements Serializable {

    /**
     * Keys are matched ignoring case, so "ID" and "id" name the same column; columns keep the
     * order they were put in.
     */
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> fields = new LinkedCaseInsensitiveMap<Object>();

    public Map<String, Object> getFields() {
        return fields;
    }

}
