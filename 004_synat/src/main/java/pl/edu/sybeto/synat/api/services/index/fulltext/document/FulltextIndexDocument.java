package pl.edu.sybeto.synat.api.services.index.fulltext.document;

import java.util.Collection;

/**
 * Document of the fulltext index: an id, a boost and named (optionally categorized) fields.
 */
public interface FulltextIndexDocument {

    String getId();

    void setId(String id);

    /**
     * The document boost is a primitive and so always has a value, unlike a field boost, which is
     * null for the default.
     */
    float getBoost();

    void setBoost(float boost);

    void addField(String field, String value);

    void addField(String field, String value, Float boost);

    /**
     * Replaces the value of the field with the given name (adds it when absent).
     */
    void updateField(String fieldName, String value);

    void updateField(String fieldName, String value, Float boost);

    Collection<FulltextDocumentField> getFields();

    void addCategorizedField(String field, String categorization, String value);

    Collection<FulltextCategorizedDocumentField> getCategorizedFields();
}
