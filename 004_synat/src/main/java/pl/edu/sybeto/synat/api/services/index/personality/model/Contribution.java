package pl.edu.sybeto.synat.api.services.index.personality.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contribution of a person (given by the id of a person profile) to a document, in a role and at
 * a position among the contributors, with attributes of the publication.
 */
public class Contribution implements PersonalityIndexDocument {
    private static final long serialVersionUID = 1513640587734606062L;
    private final String id;
    private final String personId;
    private final String documentId;
    private final String role;
    private final int order;
    /**
     * Keeps insertion order. Putting an existing key replaces its value but keeps its place. The
     * getter returns this same map.
     */
    private final Map<String, String> publicationAttributes = new LinkedHashMap<String, String>();

    /**
     * The id is made of the person id, document id, role and order joined by "/".
     */
    public Contribution(String personId, String documentId, String role, int order) {
        // For example, "p1", "d7", "author" and 2 give "p1/d7/author/2". A null part becomes the
        // text "null".
        this(personId + "/" + documentId + "/" + role + "/" + order, personId, documentId, role, order);
    }

    /**
     * Takes the id as given, without checking it against the other fields.
     */
    public Contribution(String id, String personId, String documentId, String role, int order) {
        this.id = id;
        this.personId = personId;
        this.documentId = documentId;
        this.role = role;
        this.order = order;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getPersonId() {
        return personId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getRole() {
        return role;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Returns this, so calls can be chained.
     */
    public Contribution addPublicationAttribute(String key, String value) {
        publicationAttributes.put(key, value);
        return this;
    }

    public Map<String, String> getPublicationAttributes() {
        return publicationAttributes;
    }

    @Override
    public String toString() {
        return "Contribution[" + id + ", " + publicationAttributes + "]";
    }
}
