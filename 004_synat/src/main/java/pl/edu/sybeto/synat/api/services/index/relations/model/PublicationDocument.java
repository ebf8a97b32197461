package pl.edu.sybeto.synat.api.services.index.relations.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.common.Sortable;

/**
 * A publication in the relation index: its attributes (values with sort keys), its places in the
 * hierarchies and its relations to other publications.
 */
public class PublicationDocument extends RelationIndexDocument {
    private static final long serialVersionUID = -8046337458931113016L;
    /**
     * LinkedHashMap keeps the attributes in insertion order. Adding an existing name replaces its
     * value but keeps its first position.
     */
    private final Map<String, Sortable<?>> attributes = new LinkedHashMap<String, Sortable<?>>();
    /**
     * Both lists keep duplicates and follow the order of the add calls.
     */
    private final List<HierarchyLocation> hierarchyLocations = new ArrayList<HierarchyLocation>();
    private final List<PublicationRelation> relations = new ArrayList<PublicationRelation>();

    public PublicationDocument(String id) {
        super(id);
    }

    public void addAttribute(String name, Sortable<?> value) {
        attributes.put(name, value);
    }

    /**
     * @return the attributes by name; each value is a {@link Sortable}
     */
    @SuppressWarnings("rawtypes")
    public Map getAttributes() {
        // Returns the live map, not a copy, so changes made through it alter this document.
        return attributes;
    }

    public void addHierarchyLocation(HierarchyLocation hierarchyLocation) {
        hierarchyLocations.add(hierarchyLocation);
    }

    public List<HierarchyLocation> getHierarchyLocations() {
        return hierarchyLocations;
    }

    public void addRelation(PublicationRelation relation) {
        relations.add(relation);
    }

    public List<PublicationRelation> getRelations() {
        return relations;
    }

    @Override
    public String toString() {
        return "PublicationDocument[" + getId() + ", " + attributes + ", " + hierarchyLocations + ", " + relations + "]";
    }
}
