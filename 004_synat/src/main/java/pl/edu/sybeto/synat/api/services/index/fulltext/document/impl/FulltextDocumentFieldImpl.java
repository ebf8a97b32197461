/*
 * Immutable, serializable implementation of a named string field with an optional boost, where a
 * null boost means the field uses the default one.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.document.impl;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextDocumentField;

public class FulltextDocumentFieldImpl implements FulltextDocumentField, Serializable {
    private static final long serialVersionUID = 1719330850446009544L;
    private final String name;
    private final String value;
    private final Float boost;

    /**
     * The two-argument form passes a null boost, so the field uses the default.
     */
    public FulltextDocumentFieldImpl(String name, String value) {
        this(name, value, null);
    }

    public FulltextDocumentFieldImpl(String name, String value, Float boost) {
        this.name = name;
        this.value = value;
        this.boost = boost;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getStringValue() {
        return value;
    }

    @Override
    public Float getBoost() {
        return boost;
    }

    @Override
    public String toString() {
        // Appends ^boost only when a boost is set, e.g. title=Hello^2.0, and otherwise prints
        // plain title=Hello.
        return name + "=" + value + (boost == null ? "" : "^" + boost);
    }
}
