/*
 * Contract for storing and reading the people graph: saving documents and nodes, fetching nodes by
 * id, and walking between identities, persons and contents. The traversal and lookup methods take
 * an Integer version that selects which index version of the identity-to-person links to follow.
 * initResources and dropResources bracket the repository's use.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.repository;

import pl.edu.sybeto.synat.api.services.Service;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.index.people.model.PeopleIndexDocument;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.AbstractNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.PersonNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.RootNode;

/**
 * Keeps the people index graph: identities, the persons they belong to (per index version) and
 * the contents they contributed to.
 */
public interface PeopleIndexServiceRepository extends Service {

    void save(PeopleIndexDocument peopleIndexDocument);

    void saveNode(AbstractNode abstractNode);

    /**
     * Takes a document id rather than a node.
     */
    void delete(String documentId);

    PersonNode fetchPersonNode(String personId);

    AbstractNode fetchNode(String nodeId);

    RootNode fetchRootNode();

    IdentityNode fetchIdentityNode(String identityId);

    ContentNode fetchContentNode(String contentId);

    /**
     * The version argument picks which of the identity's person links to follow.
     */
    PersonNode traversFromIdentityToPerson(IdentityNode identity, Integer version);

    Iterator<IdentityNode> traversFromContentToIdentities(ContentNode content, Integer version);

    Map<String, Long> countPersonContributionsByType(PersonNode node, Integer version);

    Set<IdentityNode> findPersonIdentities(PersonNode person, Integer version);

    PersonNode findCurrentPerson(PersonNode personNode, Integer version);

    void initResources();

    void dropResources();
}
