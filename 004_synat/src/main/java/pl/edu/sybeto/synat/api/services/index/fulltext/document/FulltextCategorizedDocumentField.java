/*
 * Immutable, serializable triple of field name, categorization and value; all three are set once
 * in the constructor, and nothing rejects null.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.document;

import java.io.Serializable;

/**
 * Field value indexed under a categorization of the field (e.g. a language or a role).
 */
public class FulltextCategorizedDocumentField implements Serializable {
    private static final long serialVersionUID = 6306404406327364312L;
    private final String name;
    private final String categorization;
    private final String value;

    public FulltextCategorizedDocumentField(String name, String categorization, String value) {
        this.name = name;
        this.categorization = categorization;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getCategorization() {
        return categorization;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints as name[categorization]=value, e.g. title[en]=Hello; a null part prints as the
        // text null.
        return name + "[" + categorization + "]=" + value;
    }
}
