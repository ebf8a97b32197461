package pl.edu.sybeto.synat.api.services.index.relations.query.criteria;

/**
 * The publication lies in the given hierarchy, on the given level; a null value is not checked.
 */
public class HierarchyLocationCriterion extends RelationalCriterion {
    private static final long serialVersionUID = 8898497005620213929L;
    private final String hierarchyId;
    private final String levelId;

    /**
     * Built by RelationalCriterionBuilder.whereDocumentOnLevel. Either id may be null to leave
     * that part unchecked.
     */
    public HierarchyLocationCriterion(String hierarchyId, String levelId) {
        this.hierarchyId = hierarchyId;
        this.levelId = levelId;
    }

    public String getHierarchyId() {
        return hierarchyId;
    }

    public String getLevelId() {
        return levelId;
    }

    @Override
    public String toString() {
        return "HierarchyLocationCriterion[" + hierarchyId + ", " + levelId + "]";
    }
}
