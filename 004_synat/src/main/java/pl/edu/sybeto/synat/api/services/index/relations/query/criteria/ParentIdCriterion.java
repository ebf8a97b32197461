/*
 * Holds one parent id for a relation index query; the value is stored as given, null included, and
 * toString shows it inside ParentIdCriterion[...].
 */
package pl.edu.sybeto.synat.api.services.index.relations.query.criteria;

/**
 * The publication is a child of the given one.
 */
public class ParentIdCriterion extends RelationalCriterion {
    private static final long serialVersionUID = -2010808771546577096L;
    private final String parentId;

    public ParentIdCriterion(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public String toString() {
        return "ParentIdCriterion[" + parentId + "]";
    }
}
