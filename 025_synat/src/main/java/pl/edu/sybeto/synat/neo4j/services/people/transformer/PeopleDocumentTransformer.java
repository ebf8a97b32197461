/*
 * Converts between index documents and graph nodes in both directions. The document-to-node
 * methods first look up the stored node by id and update it in place; they create a new unsaved
 * node only when none exists, so saving the result updates the node rather than duplicating it.
 * The node-to-document methods rebuild documents from node properties and relations. For a person,
 * they gather the identities valid in a version and count the distinct contents those identities
 * contributed to, using one Cypher query. Identifier maps are flattened to "type___value" strings
 * on the node and split back into maps on the way out.
 */
package pl.edu.sybeto.synat.neo4j.services.people.transformer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocumentWithRelations;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentType;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.UserIndexDocument;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.UserNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.ContentContributionRelation;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.IdentityRelation;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;

/**
 * Turns people index documents into nodes (updating the stored node of the same id) and nodes
 * into documents. Identifiers of identities are kept on the node as "type___value".
 */
@Component
public class PeopleDocumentTransformer {

    private static final String SEP = "___";

    @Autowired
    private ElementRepository repository;

    public ContentNode transform(ContentIndexDocument<?> document) {
        // Reusing the stored node keeps its graph id and relations, and only the type is
        // overwritten.
        ContentNode node = repository.findContentNodeById(document.getId());
        if (node == null) {
            node = new ContentNode();
            node.setId(document.getId());
        }
        node.setType(document.getContentType().getTypeName());
        return node;
    }

    public ContentIndexDocument<?> transform(ContentNode node) {
        ContentType type = null;
        // There is no break, so the last ContentType whose name matches wins. The type stays null
        // when the stored name matches none.
        for (ContentType candidate : ContentType.values()) {
            if (candidate.getTypeName().equals(node.getType())) {
                type = candidate;
            }
        }
        ContentIndexDocumentWithRelations document = new ContentIndexDocumentWithRelations(node.getId(), type);
        for (ContentContributionRelation contribution : node.getIdentities()) {
            // Contributors are the ids of the identities at the ends of the outgoing contribution
            // edges.
            document.getContributors().add(contribution.getEndNode().getId());
        }
        return document;
    }

    public IdentityNode transform(IdentityIndexDocument document) {
        IdentityNode node = repository.findIdentityNodeById(document.getId());
        if (node == null) {
            node = new IdentityNode();
            node.setId(document.getId());
        }
        // Every plain field is overwritten, including with nulls taken from the document.
        node.setName(document.getName());
        node.setDisplayName(document.getDisplayName());
        node.setSurname(document.getSurname());
        node.setEmail(document.getEmail());
        node.setRole(document.getRole());
        node.setLocation(document.getLocation());
        node.setInstitution(document.getInstitution());
        node.setInstitutionRoles(document.getInstitutionRoles());
        node.setDisciplines(document.getDisciplines());
        // A null identifier map leaves the stored set untouched. A non-null map, even an empty
        // one, replaces the set.
        if (document.getIdentifiers() != null) {
            Set<String> identifiers = new HashSet<String>();
            for (Map.Entry<String, String> identifier : document.getIdentifiers().entrySet()) {
                identifiers.add(identifier.getKey() + SEP + identifier.getValue());
            }
            node.setIdentifiers(identifiers);
        }
        return node;
    }

    public UserNode transform(UserIndexDocument document) {
        // The lookup goes through the person index, where a plain person may share the id. If the
        // stored node is not a UserNode, a fresh UserNode is built instead.
        PersonNode stored = repository.findUserNodeById(document.getId());
        UserNode node = stored instanceof UserNode ? (UserNode) stored : new UserNode();
        node.setId(document.getId());
        node.setRole("USER");
        // An existing creation time is kept. Otherwise the node takes the document's creation
        // time, or the current time when the document's value is not above zero. Example: stored 0
        // and document 0 gives now.
        if (node.getCreationTimestamp() <= 0) {
            node.setCreationTimestamp(document.getCreationTimestamp() > 0 ? document.getCreationTimestamp() : System.currentTimeMillis());
        }
        return node;
    }

    /**
     * The document of a person in a version: its identities in that version (all for a user; also
     * those a user overrides, the version negated), each with its user, and the numbers of
     * publications and collections they contributed to.
     */
    public PersonIndexDocument transform(PersonNode node, Integer version) {
        // A user node yields a UserIndexDocument and any other node a plain PersonIndexDocument,
        // both tagged with the version.
        PersonIndexDocument document = node instanceof UserNode ? new UserIndexDocument(node.getId(), version)
                : new PersonIndexDocument(node.getId(), version);
        document.setCreationTimestamp(node.getCreationTimestamp());
        Map<String, IdentityIndexDocument> identities = new HashMap<String, IdentityIndexDocument>();
        Set<String> publications = new HashSet<String>();
        Set<String> collections = new HashSet<String>();
        for (IdentityRelation relation : node.getIdentities()) {
            Set<Integer> versions = relation.getVersionsReadOnly();
            // Relations for other versions are skipped. A user keeps every edge, and an edge with
            // no versions is kept; otherwise the version, or its negation, must be listed.
            // Example: for version 3, versions {2} is skipped, while {3} or {-3} is kept.
            if (!(node instanceof UserNode) && !versions.isEmpty() && !versions.contains(version) && !versions.contains(-version)) {
                continue;
            }
            IdentityNode identity = relation.getStartNode();
            IdentityIndexDocument identityDocument = toDocument(identity, version);
            identity.getUserNode().ifPresent(user -> identityDocument.setUserId(user.getId()));
            // Keying by identity id means an identity reached through several edges appears only
            // once.
            identities.put(identity.getId(), identityDocument);
            // The main name comes from the first kept identity in set iteration order: its display
            // name if present, otherwise its name.
            if (document.getMainName() == null) {
                document.setMainName(identity.getDisplayName() != null ? identity.getDisplayName() : identity.getName());
            }
        }
        // Each content is counted once, even when several identities contributed to it. Contents
        // of the collection type count as collections, and every other type counts as a
        // publication.
        for (ContentNode content : contentsOf(identities.keySet())) {
            if (ContentType.COLLECTION.getTypeName().equals(content.getType())) {
                collections.add(content.getId());
            } else {
                publications.add(content.getId());
            }
        }
        document.setIdentities(new java.util.ArrayList<IdentityIndexDocument>(identities.values()));
        document.setDocumentCount(publications.size());
        document.setCollectionCount(collections.size());
        // The timestamp is the time the document is built, not a stored modification time.
        document.setModificationTimestamp(System.currentTimeMillis());
        return document;
    }

    private Iterable<ContentNode> contentsOf(Set<String> identityIds) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", new java.util.ArrayList<String>(identityIds));
        java.util.List<ContentNode> contents = new java.util.ArrayList<ContentNode>();
        // The query scans every identity in the index and filters by the id list, which is passed
        // as a parameter. DISTINCT removes contents shared by several identities, and any result
        // that is not a ContentNode is dropped.
        for (Object node : repository.query("START i=node:identityIndexName('id:*') MATCH (c)-[:contentContributionRelation]->(i)"
                + " WHERE i.id IN {ids} RETURN DISTINCT c", params)) {
            if (node instanceof ContentNode) {
                contents.add((ContentNode) node);
            }
        }
        return contents;
    }

    /** The document of an identity in a version (without its person). */
    public IdentityIndexDocument transform(IdentityNode node, Integer version) {
        return toDocument(node, version);
    }

    private static IdentityIndexDocument toDocument(IdentityNode identity, Integer version) {
        IdentityIndexDocument document = new IdentityIndexDocument(identity.getId());
        document.setName(identity.getName());
        document.setDisplayName(identity.getDisplayName());
        document.setSurname(identity.getSurname());
        document.setEmail(identity.getEmail());
        document.setRole(identity.getRole());
        document.setLocation(identity.getLocation());
        document.setInstitution(identity.getInstitution());
        document.setInstitutionRoles(identity.getInstitutionRoles());
        document.setDisciplines(identity.getDisciplines());
        document.setVersion(version);
        if (identity.getIdentifiers() != null) {
            Map<String, String> identifiers = new HashMap<String, String>();
            for (String identifier : identity.getIdentifiers()) {
                // The limit of 2 keeps any further separators inside the value. An entry without a
                // separator is dropped.
                String[] parts = identifier.split(SEP, 2);
                if (parts.length == 2) {
                    identifiers.put(parts[0], parts[1]);
                }
            }
            document.setIdentifiers(identifiers);
        }
        return document;
    }
}
