/*
 * Holds one identifier type's formatted values together with the level they came from: an ancestor
 * level string, or an empty string when they are the element's own. The list is kept as given.
 */
package pl.edu.sybeto.synat.portal.web.resources.details;

import java.util.List;

public class IdentifiersData {

    private final String level;

    private final List<String> values;

    public IdentifiersData(String level, List<String> values) {
        super();
        this.level = level;
        this.values = values;
    }

    // ------------------- GETTERS ---------------------------

    public String getLevel() {
        return level;
    }

    public List<String> getValues() {
        return values;
    }
}
