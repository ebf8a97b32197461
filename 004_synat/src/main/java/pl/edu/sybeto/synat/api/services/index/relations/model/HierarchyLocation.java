package pl.edu.sybeto.synat.api.services.index.relations.model;

import java.io.Serializable;

/**
 * Place of a publication in a hierarchy: the hierarchy, the level of the publication in it and
 * the id of its parent (null when not known).
 */
public class HierarchyLocation implements Serializable {
    private static final long serialVersionUID = -2474520447932990212L;
    private final String hierarchyId;
    private final String levelId;
    private final String ancestorId;

    /**
     * Leaves the parent id null, which is the value for an unknown parent.
     */
    public HierarchyLocation(String hierarchyId, String levelId) {
        this(hierarchyId, levelId, null);
    }

    public HierarchyLocation(String hierarchyId, String levelId, String ancestorId) {
        this.hierarchyId = hierarchyId;
        this.levelId = levelId;
        this.ancestorId = ancestorId;
    }

    public String getHierarchyId() {
        return hierarchyId;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getAncestorId() {
        return ancestorId;
    }

    @Override
    public String toString() {
        // Prints the ancestor id under the label "parent", e.g. HierarchyLocation[h1, l2,
        // parent=p7].
        return "HierarchyLocation[" + hierarchyId + ", " + levelId + ", parent=" + ancestorId + "]";
    }
}
