package pl.edu.sybeto.synat.services.index.relations.neo4j.domain;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

/**
 * Relation that implements ancestor relation for element.
 * 
 */
@RelationshipEntity(type = AncestorRelation.TYPE)
public class AncestorRelation extends AbstractRelation {

    /**
     * Used both as the relationship type in the graph and in traversals, so changing it cuts off
     * relations already stored.
     */
    public static final String TYPE = "Ancestor";

    public static final String fieldLevel = "level";
    public static final String fieldHierarchy = "hierarchy";
    public static final String fieldHierarchyAndLevel = "hierarchyAndLevel";
    public static final String parentId = "parentId";
    
    /**
     * Level of hierarchy location vertex relates to.
     */
    private String level;
    
    /**
     * Name of hierarchy location vertex relates to.
     */
    private String hierarchy;

    /**
     * concatenation of hierarchy and level.
     */
    private String hierarchyAndLevel;

    public AncestorRelation() {
    }

    /**
     * Creates instance of {@link AncestorRelation} object.
     * 
     * @param startNode actual start node.
     * @param endNode actual end node.
     * @param hierarchy hierarchy name.
     * @param level location level.
     * @param targetId relation target.
     */
    public AncestorRelation(Element startNode, Element endNode, String hierarchy, String level, String targetId) {
        super(startNode, endNode, targetId);
        this.hierarchy = hierarchy;
        this.level = level;
        if (hierarchy != null && level != null) {
            // Plain concatenation with no separator, for example "journal" and "2" give
            // "journal2", so different pairs can give the same text.
            this.hierarchyAndLevel = hierarchy + level;
        } else if (hierarchy != null) {
            // When only one part is present that part alone is stored; when both are null the
            // field stays null.
            this.hierarchyAndLevel = hierarchy;
        } else if (level != null) {
            this.hierarchyAndLevel = level;
        }
    }
    
    /**
     * Gets level of hierarchy location.
     * 
     * @return hierarchy level
     */
    public String getLevel() {
        return level;
    }
    
    /**
     * Gets name of hierarchy for this location.
     * 
     * @return hierarchy name.
     */
    public String getHierarchy() {
        return hierarchy;
    }
    
    /**
     * Gets concatenation of hierarchy name and level.
     * 
     * @return hierarchy id.
     */
    public String getHierarchyAndLevel() {
        return hierarchyAndLevel;
    }
}
