package pl.edu.sybeto.synat.services.index.relations.neo4j.domain;

import java.util.HashSet;
import java.util.Set;

import org.springframework.data.neo4j.annotation.Fetch;
import org.springframework.data.neo4j.annotation.GraphId;
import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * Vertex object that represents publication used in neo4j index.
 * 
 * 
 */
@NodeEntity
public class Element {

    /**
     * Name of special field used to create key field name in indexes.
     */
    private static final String sortedUniqueKeyPrefix = "__#$%sortedUniqueKeyPrefix%$#__";

    /**
     * Name of special field used to separate parts of an unique key define in
     * indexes.
     */
    private static final String uniqueSeparator = "__#$%uniqueSeparator%$#__";

    /**
     * Root of unique id value used in vertex property.
     */
    public static final String uniqueReferenceId = "__#$%uniqueReferenceId%$#__";

    /**
     * Special root of unique id value used in vertex property used for nodes
     * that have no relations.
     */
    public static final String uniqueReferenceIdForLostNodes = "__#$%uniqueReferenceIdForLostNodes%$#__";
    
    /**
     * id of index used do store elements.
     */
    public static final String elementIndexName = "elementIndexName";

    /**
     * key used to access element by its name.
     */
    public static final String nameIndexKey = "nameIndexKey";

    /**
     * key used to access element by its publication id.
     */
    public static final String idIndexKey = "idIndexKey";
    
    /**
     * Attributes of elements.
     */
    @Fetch
    private Set<String> attributes = new HashSet<String>();
    
    /**
     * Sortable attributes of elements.
     */
    @Fetch
    private Set<String> sortedAttributes = new HashSet<String>();
    
    /**
     * Set of all levels of this element.
     */
    @Fetch
    private Set<String> levels = new HashSet<String>();

    /**
     * Set of all hierarchies of this element.
     */
    @Fetch
    private Set<String> hierarchies = new HashSet<String>();

    /**
     * Set of all concatenated values of hierarchy and level for this element.
     */
    @Fetch
    private Set<String> hierarchiesAndLevels = new HashSet<String>();
    
    /**
     * Neo4j unique identifier for database node.
     */
    @GraphId
    private Long nodeId;
    
    /**
     * Unique id of publication.
     */
    private String id;
    
    public Element() {
    }
    
    /**
     * Creates instance of {@link Element} object.
     * 
     * @param id unique id of element.
     */
    public Element(String id) {
        this();
        this.id = id;
    }
    
    /**
     * Gets id of this element.
     * 
     * @return element id.
     */
    public String getId() {
        return id;
    }

    /**
     * Gets neo4j id of this element.
     * 
     * @return element neo4j id.
     */
    public Long getNodeId() {
        return nodeId;
    }
    
    /**
     * Adds new level to this element.
     * 
     * @param level level added to level collection.
     */
    public void addLevel(String level) {
        this.levels.add(level);
    }
    
    /**
     * Returns current level for this element.
     * 
     * @return set of levels.
     */
    public Set<String> getLevels() {
        return levels;
    }
    
    /**
     * Adds new hierarchy to this element.
     * 
     * @param hierarchy hierarchy added to hierarchy collection.
     */
    public void addHierarchy(String hierarchy) {
        this.hierarchies.add(hierarchy);
    }
    
    /**
     * Returns current hierarchies for this element.
     * 
     * @return set of hierarchies.
     */
    public Set<String> getHierarchies() {
        return hierarchies;
    }
    
    /**
     * Adds new concatenated hierarchy with level to this element.
     * 
     * @param hierarchyAndLevel hierarchy added to concatenated collection.
     */
    public void addHierarchyAndLevel(String hierarchyAndLevel) {
        this.hierarchiesAndLevels.add(hierarchyAndLevel);
    }
    
    /**
     * Returns current concatenated hierarchies for this element.
     * 
     * @return set of concatenated hierarchies.
     */
    public Set<String> getHierarchiesAndLevels() {
        return hierarchiesAndLevels;
    }
    
    /**
     * Returns current level for given hierarchy.
     * 
     * @param hierarchy hierarchy name.
     * @return level level associated with given hierarchy.
     */
    public String getLevelForHierarchy(String hierarchy) {
        return getAttributeFromSet(hierarchy, hierarchiesAndLevels);
    }
    
    /**
     * Adds new attribute to this element.
     * 
     * @param key name of attribute.
     * @param value attribute value.
     * @param sortable sortable attribute value.
     */
    public void addAttribute(String key, String value, String sortable) {
        // add attributes as key, separator, value
        this.attributes.add(key + uniqueSeparator + value);
        // Value and sortable form are kept in separate sets under the same key, so the two lookups
        // stay independent.
        this.sortedAttributes.add(key + uniqueSeparator + sortable);
    }

    /**
     * Returns current value of given attribute. Field key of an given value
     * defines attribute.
     * 
     * @param key field that should be used as a key for given atribute.
     * @return value of given field of null when not present.
     */
    public String getAttribute(String key) {
        // Returns null when the key is missing.
        return getAttributeFromSet(key, attributes);
    }

    /**
     * Returns current sorted value of given attribute. Field key of an given
     * value defines attribute.
     * 
     * @param key field that should be used as a key for given atribute.
     * @return sorted value of given field of null when not present.
     */
    public String getSortedAttribute(String key) {
        return getAttributeFromSet(key, sortedAttributes);
    }

    /**
     * Returns value of given field from Set of text representation of attributes.
     * 
     * @param key field that should be used as a key for given atribute.
     * @param set set from which value should be returned.
     * @return sorted value of given field of null when not present.
     */
    private String getAttributeFromSet(String key, Set<String> set) {
        String value = null;
        for (String a : set) {
            // The separator is appended so that a key that is a prefix of another key, like "a"
            // and "ab", is not matched.
            String prefix = key + uniqueSeparator;
            if (a.startsWith(prefix)) {
                // If several entries share the key, the last one in set iteration order wins, and
                // that order is not defined for a HashSet.
                value = a.substring(prefix.length());
            }
        }
        return value;
    }
    
    /**
     * Returns current set of attribute names.
     * 
     * @return set of attribute names.
     */
    public Set<String> getAttributesKeys() {
        return getAttributesKeysFromSet(this.attributes);
    }

    /**
     * Returns set of attribute names.
     * 
     * @param set set of mixed texts that represents attribute names and values.
     * @return set of attribute names.
     */
    private Set<String> getAttributesKeysFromSet(Set<String> set) {
        Set<String> keys = new HashSet<String>();
        for (String attribute : set) {
            // Every stored entry holds the separator because it was built by addAttribute; an
            // entry without it would make substring fail.
            int index = attribute.indexOf(uniqueSeparator);
            keys.add(attribute.substring(0, index));
        }
        return keys;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Element element = (Element) o;
        // Elements compare by graph id once persisted and by identity before, matching hashCode
        // below.
        if (nodeId == null) {
            return super.equals(o);
        } else {
            return nodeId.equals(element.nodeId);
        }
    }

    @Override
    public int hashCode() {
        return nodeId != null ? nodeId.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return "Element [nodeId=" + nodeId + ", id=" + id + "]";
    }

    public static String convertToSortedIndexKey(String key) {
        // Prefixing keeps sortable index keys apart from plain attribute keys with the same name.
        return sortedUniqueKeyPrefix + key;
    }
    
    /**
     * Gives the same key-separator-value text that addAttribute stores, so it can be used to look
     * up matching stored entries.
     */
    public static String convertToProperty(String key, String value) {
        return key + uniqueSeparator + value;
    }
}
