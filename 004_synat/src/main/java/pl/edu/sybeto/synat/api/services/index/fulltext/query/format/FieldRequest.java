/*
 * Immutable description of one field to return with each result and whether its values should be
 * highlighted.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.format;

import java.io.Serializable;

/**
 * A field to be returned with each result, optionally with its highlighted values.
 */
public class FieldRequest implements Serializable {
    private static final long serialVersionUID = -1385311036400546546L;
    private final String fieldName;
    /**
     * False when built with the one-argument constructor.
     */
    private final boolean highlighted;

    public FieldRequest(String fieldName) {
        this(fieldName, false);
    }

    public FieldRequest(String fieldName, boolean highlighted) {
        this.fieldName = fieldName;
        this.highlighted = highlighted;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public String toString() {
        // Prints e.g. title(highlighted), or just title when not highlighted.
        return fieldName + (highlighted ? "(highlighted)" : "");
    }
}
