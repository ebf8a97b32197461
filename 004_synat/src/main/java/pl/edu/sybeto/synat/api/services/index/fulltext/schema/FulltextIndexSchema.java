package pl.edu.sybeto.synat.api.services.index.fulltext.schema;

import java.util.Map;

/**
 * Structure of a fulltext index: its name and the metadata of its fields by field name.
 */
public interface FulltextIndexSchema {

    String getName();

    void setName(String name);

    /**
     * Adds the field, replacing the metadata of a field of the same name.
     */
    void addOrReplaceMetadata(String fieldName, Metadata metadata);

    /**
     * Looks up what addOrReplaceMetadata stored under the same field name.
     */
    Metadata getMetadata(String fieldName);

    Map<String, Metadata> getMetadata();

    /**
     * Tells whether the schema holds no field yet.
     */
    boolean isEmpty();
}
