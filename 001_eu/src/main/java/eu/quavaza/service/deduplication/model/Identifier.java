/*
 * Immutable pair of a scheme and a value, serializable so it can travel inside a
 * DuplicateDocument.
 */
package eu.quavaza.service.deduplication.model;

import java.io.Serializable;

/**
 * An identifier of a publication (DOI, ISBN, ...) under its scheme.
 */
public class Identifier implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The scheme of an identifier.
     */
    public static class Type implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String scheme;

        public Type(String scheme) {
            this.scheme = scheme;
        }

        public String getScheme() {
            return scheme;
        }
    }

    /**
     * Neither this class nor Type overrides equals or hashCode. Two identifiers with the same
     * scheme and value are equal only when they are the same object.
     */
    private final Type type;
    private final String value;

    public Identifier(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
