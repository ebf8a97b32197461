package pl.edu.sybeto.synat.api.services.index.fulltext.query.additional;

import java.io.Serializable;

/**
 * A parameter passed as is to the index engine with the query (type = name of the parameter).
 */
public class AdditionalSearchParameter implements Serializable {
    private static final long serialVersionUID = -7381574302651209553L;
    private final String type;
    private final String value;

    /**
     * Immutable; both parts are kept as given, null included, and toString prints them as
     * type=value.
     */
    public AdditionalSearchParameter(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return type + "=" + value;
    }
}
