package pl.edu.sybeto.synat.api.services.index.relations.result;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDirection;

/**
 * The relation between a publication and its parent in a hierarchy: the hierarchy, the level of
 * the relation and the level of the publication; followed from the child to the parent it is
 * reverse.
 */
public class AncestryRelationDescription extends RelationDescription {
    private static final long serialVersionUID = 2627264009569606040L;
    /**
     * The relation type shared by every ancestry description, set through the super constructor.
     */
    public static final String TYPE = "Ancestor";
    private final String hierarchyId;
    private final String levelId;
    private final String elementLevelId;

    /**
     * levelId is the level of the relation and elementLevelId is the level of the publication.
     * reverse=true gives REVERSE and false gives NORMAL.
     */
    public AncestryRelationDescription(String hierarchyId, String levelId, String elementLevelId, boolean reverse) {
        super(TYPE, reverse ? RelationDirection.REVERSE : RelationDirection.NORMAL);
        this.hierarchyId = hierarchyId;
        this.levelId = levelId;
        this.elementLevelId = elementLevelId;
    }

    public String getHierarchyId() {
        return hierarchyId;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getElementLevelId() {
        return elementLevelId;
    }

    @Override
    public String toString() {
        return "AncestryRelation[" + hierarchyId + ", " + levelId + ", " + elementLevelId + ", " + getDirection() + "]";
    }
}
