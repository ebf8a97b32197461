/*
 * Serializable profile document of the personality index, with a final id and attributes added by
 * chained addAttribute calls that each return the same profile.
 */
package pl.edu.sybeto.synat.api.services.index.personality.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Profile of a person as known from one source, with its attributes.
 */
public class PersonProfile implements PersonalityIndexDocument {
    private static final long serialVersionUID = -3470786468770327380L;
    private final String id;
    /**
     * Insertion-ordered; adding a key again overwrites its value in place, and getAttributes hands
     * out this very map, so callers can change it.
     */
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public PersonProfile(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public PersonProfile addAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "PersonProfile[" + id + ", " + attributes + "]";
    }
}
