/*
 * Graph node entity with an id, a parent id, a document id and three attribute sets. Each
 * attribute is stored as a single string: key, separator, value. Every plain attribute is also
 * written to the sorted set under a prefixed key with its sorted value. Meta attributes carry the
 * meta prefix on their key. Readers scan a set for entries starting with key plus separator and
 * split there.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.domain;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.springframework.data.neo4j.annotation.Fetch;
import org.springframework.data.neo4j.annotation.GraphId;
import org.springframework.data.neo4j.annotation.NodeEntity;

@NodeEntity
public class Element {
	
	/**
	 * Parent id that marks an element as a person being; ElementToPersonBeing checks for it.
	 */
	public static final String uniqueReferenceId = "__#$%uniqueReferenceId%$#__";
	
	private static final String sortedUniquePrefix = "__#$%sortedUniquePrefix%$#__";
	public static final String metaUniquePrefix = "__#$%metaUniquePrefix%$#__";
	
	private static final String uniqueSeparator = "__#$%uniqueSeparator%$#__";
	
    public static final String rootIndexName = "rootIndexName";
    public static final String rootMetaIndexName = "rootMetaIndexName";
    public static final String personProfileIndexName = "personProfileIndexName";
    public static final String contributionIndexName = "contributionIndexName";

    public static final String idIndexKey = "__idIndexKey__";
    public static final String parentIdIndexKey = "__parentIdIndexKey__";
    public static final String elementSpecificIndexType = "__elementSpecificIndexType__";

    /**
     * Assigned by Neo4j on save; while null, equals and hashCode use identity.
     */
    @GraphId
    private Long nodeId;

    private String parentId;

    private String id;

    private String documentId;

    @Fetch
    private Set<String> attributes = new HashSet<String>();

    /**
     * Same pairs as attributes, keyed by convertToSortedIndexKey(key) and holding the sortedValue.
     */
    @Fetch
    private Set<String> sortedAttributes = new HashSet<String>();
    
    /**
     * Keys in this set already carry metaUniquePrefix.
     */
    @Fetch
    private Set<String> metaAttributes = new HashSet<String>();

    public Element() {
    }

    public Element(String id, String parentId) {
        this();
        this.id = id;
        this.parentId = parentId;
    }

    public Element(String id, String parentId, String documentId) {
        this(id, parentId);
        this.documentId = documentId;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDocumentId() {
        return documentId;
    }
    
    public String getAttribute(String key) {
        return getAttributeFromSet(key, attributes);
    }

    public String getSortedAttribute(String key) {
        return getAttributeFromSet(key, sortedAttributes);
    }
    
    public String getMetaAttribute(String key) {
        return getAttributeFromSet(key, metaAttributes);
    }
    
    /**
     * Scans the whole set and keeps the last match, so with duplicate keys the result depends on
     * HashSet iteration order; returns null when the key is absent. Matching on key plus separator
     * means key "a" never matches an entry stored under "ab". For the sorted or meta sets the
     * caller must pass the prefixed key.
     */
    private String getAttributeFromSet(String key, Set<String> set)
    {
        String value = null;
        for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
            String attribute = iterator.next();
            String prefix = key + uniqueSeparator;
			if(attribute.startsWith(prefix))
            {   
                value = attribute.substring(prefix.length());
            }
        }
        return value;
    }

    public Set<String> getAttributesKeys() {
        return getAttributesKeysFromSet(attributes);
    }

    public Set<String> getSortedAttributesKeys() {
        return getAttributesKeysFromSet(sortedAttributes);
    }
    
    public Set<String> getMetaAttributesKeys() {
        return getAttributesKeysFromSet(metaAttributes);
    }
    
    /**
     * Cuts each entry at the first separator. The returned keys keep any sorted or meta prefix,
     * which is why callers strip meta keys with convertFromMetaIndexKey.
     */
    private Set<String> getAttributesKeysFromSet(Set<String> set) {
        Set<String> keys = new HashSet<String>();
        for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
            String attribute = iterator.next();
            int index = attribute.indexOf(uniqueSeparator);
            keys.add(attribute.substring(0, index));
        }
        return keys;
    }

    /**
     * Re-adding the same key and value leaves one entry, since the sets deduplicate. A different
     * value for an existing key adds a second entry instead of replacing the first. A null
     * argument throws IllegalArgumentException before anything is stored.
     */
    public void addAttribute(String key, String value, String sortedValue) {

        Validate.notNull(key);
        Validate.notNull(value);
        Validate.notNull(sortedValue);

        attributes.add(key + uniqueSeparator + value);

        sortedAttributes.add(convertToSortedIndexKey(key) + uniqueSeparator + sortedValue);
    }
    
    /**
     * Example: key Version with value 42 is stored as metaUniquePrefix + "Version" +
     * uniqueSeparator + "42".
     */
    public void addMetaAttribute(String key, String value) {

        Validate.notNull(key);
        Validate.notNull(value);

        metaAttributes.add(convertToMetaIndexKey(key) + uniqueSeparator + value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Element element = (Element) o;

        if (nodeId == null) return super.equals(o);

        return nodeId.equals(element.nodeId);

    }

    @Override
    public int hashCode() {

        return nodeId != null ? nodeId.hashCode() : super.hashCode();
    }

    public static String convertToSortedIndexKey(String key) {
        return sortedUniquePrefix + key;
    }
    
    public static String convertToMetaIndexKey(String key) {
        return metaUniquePrefix + key;
    }

    /**
     * Drops as many leading characters as metaUniquePrefix has, so the key must start with that
     * prefix.
     */
    public static String convertFromMetaIndexKey(String key) {
        return key.substring(metaUniquePrefix.length());
    }
}
