/*
 * Keeps a named schema's per-field metadata in a map keyed by field name. Adding a field
 * overwrites any earlier entry for it, and readers get a read-only view that iterates in
 * field-name order.
 */
package pl.edu.sybeto.synat.services.index.model;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;

/**
 * Schema holding the metadata of the fields sorted by field name.
 */
public class FulltextIndexSchemaImpl implements FulltextIndexSchema {
    private String name;
    /**
     * TreeMap keeps keys in natural String order, so getMetadata() and toString() list fields
     * sorted. A null field name throws NullPointerException on put or get.
     */
    private final Map<String, Metadata> metadata = new TreeMap<String, Metadata>();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void addOrReplaceMetadata(String fieldName, Metadata fieldMetadata) {
        metadata.put(fieldName, fieldMetadata);
    }

    @Override
    public Metadata getMetadata(String fieldName) {
        return metadata.get(fieldName);
    }

    @Override
    public Map<String, Metadata> getMetadata() {
        // A live read-only view: later additions show through it, but callers cannot change the
        // map through it.
        return Collections.unmodifiableMap(metadata);
    }

    @Override
    public boolean isEmpty() {
        return metadata.isEmpty();
    }

    @Override
    public String toString() {
        return "FulltextIndexSchema[" + name + ", " + metadata + "]";
    }
}
