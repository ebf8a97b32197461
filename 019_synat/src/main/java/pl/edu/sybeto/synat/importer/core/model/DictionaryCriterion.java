package pl.edu.sybeto.synat.importer.core.model;

import java.io.Serializable;

/**
 * Criterion of a dictionary query: the field and the value it must hold.
 */
public class DictionaryCriterion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String field;
    private final String value;

    /**
     * Field and value are kept as given, with no check.
     */
    public DictionaryCriterion(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

}
