/*
 * Immutable result telling whether a resource is open access or which title groups it belongs to;
 * instances come only from the two factories, and open access always carries an empty set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The title groups a resource belongs to, or that it is open access.
 */
public final class TitlegroupAssignment {

    private final boolean openAccess;
    private final Set<String> titlegroups;

    private TitlegroupAssignment(boolean openAccess, Set<String> titlegroups) {
        this.openAccess = openAccess;
        this.titlegroups = titlegroups;
    }

    public static TitlegroupAssignment createOpenAccess() {
        return new TitlegroupAssignment(true, Collections.<String>emptySet());
    }

    public static TitlegroupAssignment createWithTitlegroups(Set<String> titlegroups) {
        // Copied before wrapping, so later changes to the caller's set do not reach this object.
        return new TitlegroupAssignment(false, Collections.unmodifiableSet(new HashSet<String>(titlegroups)));
    }

    public boolean isOpenAccess() {
        return openAccess;
    }

    public Set<String> getTitlegroups() {
        return titlegroups;
    }
}
