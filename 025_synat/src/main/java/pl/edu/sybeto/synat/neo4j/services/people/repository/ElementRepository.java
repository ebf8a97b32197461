package pl.edu.sybeto.synat.neo4j.services.people.repository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.neo4j.annotation.Query;
import org.springframework.data.neo4j.repository.GraphRepository;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.AbstractNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.RootNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.UserNode;

/**
 * The nodes of the people index. An identity is an author of a person in a version when their
 * relation lists the version; a relation with no versions ties an identity to a user.
 */
public interface ElementRepository extends GraphRepository<AbstractNode> {

    /**
     * Both of these queries search the person index. findUserNodeById can therefore return a plain
     * PersonNode, and callers check the type.
     */
    @Query("START n=node:personIndexName(id={0}) RETURN n")
    PersonNode findPersonNodeById(String id);

    @Query("START n=node:personIndexName(id={0}) RETURN n")
    UserNode findUserNodeById(String id);

    @Query("START n=node:identityIndexName(id={0}) RETURN n")
    IdentityNode findIdentityNodeById(String id);

    @Query("START n=node:contentIndexName(id={0}) RETURN n")
    ContentNode findContentNodeById(String id);

    /**
     * 'id:*' matches any indexed root, and LIMIT 1 picks one. The result is null when none is
     * stored.
     */
    @Query("START n=node:rootIndexName('id:*') RETURN n LIMIT 1")
    RootNode findRootNode();

    /**
     * Ordering by id keeps page boundaries stable between calls. The count query must cover the
     * same nodes.
     */
    @Query(value = "START p=node:personIndexName('id:*') RETURN p ORDER BY p.id", countQuery = "START p=node:personIndexName('id:*') RETURN count(p)")
    Page<PersonNode> findAllPersonNodes(Pageable pageable);

    /**
     * The person that, in the given version, holds the author identities of the given person
     * (relation versions are stored as strings).
     */
    @Query("START p=node({0}) MATCH (p)<-[:identityRelation]-(i)-[r:identityRelation]->(current) WHERE str({1}) IN r.versions RETURN current LIMIT 1")
    PersonNode findCurrentPerson(PersonNode person, Integer version);

    /**
     * OPTIONAL MATCH lets a node with no relations be deleted too. Relations go in the same
     * statement because Neo4j refuses to delete a node that still has relations.
     */
    @Query("START n=node({0}) OPTIONAL MATCH (n)-[r]-() DELETE r, n")
    void deleteNodeWithRelations(AbstractNode node);
}
