/*
 * Serializable holder of a list of identifiers.
 */
package pl.edu.sybeto.synat.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of document identifiers.
 */
public class IdentifiersList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> identifiers;

    public IdentifiersList() {
        // Starts with an empty modifiable list; the other constructor and the setter keep the
        // given list itself, so changes made to it show through the getter.
        this(new ArrayList<String>());
    }

    public IdentifiersList(List<String> identifiers) {
        this.identifiers = identifiers;
    }

    public List<String> getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(List<String> identifiers) {
        this.identifiers = identifiers;
    }
}
