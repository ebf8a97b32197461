/*
 * Immutable request for the counts of one field's values, with optional parameters of its own.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.facet;

import java.io.Serializable;

/**
 * Facet counting the values of one field; without own parameters those of the whole facet apply.
 */
public class FieldFacet implements Serializable {
    private static final long serialVersionUID = -6062001862232418467L;
    private final String fieldName;
    /**
     * Null when built from a name alone, because the one-argument constructor passes null.
     */
    private final FacetParameters parameters;

    public FieldFacet(String fieldName) {
        this(fieldName, null);
    }

    public FieldFacet(String fieldName, FacetParameters parameters) {
        this.fieldName = fieldName;
        this.parameters = parameters;
    }

    public String getFieldName() {
        return fieldName;
    }

    public FacetParameters getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return "FieldFacet[" + fieldName + ", " + parameters + "]";
    }
}
