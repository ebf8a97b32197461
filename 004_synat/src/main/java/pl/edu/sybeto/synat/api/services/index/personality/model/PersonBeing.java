/*
 * Serializable person being built by chaining addAttribute and addMetaAttribute calls, each
 * returning this; attributes and meta attributes live in two separate insertion-ordered maps, so
 * the same key can hold different values in each.
 */
package pl.edu.sybeto.synat.api.services.index.personality.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A person: the group of person profiles found to be the same person, with its attributes and
 * meta attributes (e.g. "Version").
 */
public class PersonBeing implements Serializable {
    private static final long serialVersionUID = -5012224526420337702L;
    private final String id;
    /**
     * LinkedHashMap keeps insertion order, which toString and readers of getAttributes see;
     * putting an existing key again replaces its value but keeps its first position.
     */
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final Map<String, String> metaAttributes = new LinkedHashMap<String, String>();

    public PersonBeing(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public PersonBeing addAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public PersonBeing addMetaAttribute(String key, String value) {
        metaAttributes.put(key, value);
        return this;
    }

    public Map<String, String> getMetaAttributes() {
        return metaAttributes;
    }

    @Override
    public String toString() {
        return "PersonBeing[" + id + ", " + attributes + ", meta=" + metaAttributes + "]";
    }
}
