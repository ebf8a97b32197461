package pl.edu.sybeto.synat.logic.importer.common;

import java.io.Serializable;

/**
 * Configuration property that an importer component takes: its name, whether it must be set, and
 * the value used when it is not.
 */
public class ImporterProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final boolean required;
    /**
     * The value used when the property is not set.
     */
    private final String defaultValue;

    public ImporterProperty(String name, boolean required, String defaultValue) {
        this.name = name;
        this.required = required;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public boolean isRequired() {
        return required;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Equality and hash use only the name, so a set holds one property per name whatever its
     * required flag or default. A null name makes both methods throw.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ImporterProperty && name.equals(((ImporterProperty) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

}
