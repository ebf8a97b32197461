/*
 * Holds one returned field: its plain string values, optional highlighted forms and optional
 * binary values, each kept as the array passed in.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.result;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A field of a search result: its values, their highlighted forms and binary values.
 */
public class ResultField implements Serializable {
    private static final long serialVersionUID = -4536437862318409567L;
    private final String name;
    private final String[] values;
    private final String[] highlightedValues;
    /**
     * Null when built with the three-argument constructor.
     */
    private final byte[][] binaryValues;

    public ResultField(String name, String[] values, String[] highlightedValues) {
        this(name, values, highlightedValues, null);
    }

    public ResultField(String name, String[] values, String[] highlightedValues, byte[][] binaryValues) {
        this.name = name;
        // The arrays are stored as passed, not copied, so changes made by the caller show through
        // the getters.
        this.values = values;
        this.highlightedValues = highlightedValues;
        this.binaryValues = binaryValues;
    }

    public String getName() {
        return name;
    }

    public String[] getValues() {
        return values;
    }

    public String[] getHighlightedValues() {
        return highlightedValues;
    }

    public byte[][] getBinaryValues() {
        return binaryValues;
    }

    @Override
    public String toString() {
        // Binary values are left out; highlighted values follow the plain ones only when present,
        // e.g. title=[Java][Java].
        return name + "=" + Arrays.toString(values) + (highlightedValues == null ? "" : Arrays.toString(highlightedValues));
    }
}
