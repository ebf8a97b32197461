/*
 * Declares Cypher lookups over the people graph. Some find one node by id in the person, identity
 * or content legacy index. Others walk from a person node along incoming identityRelation edges,
 * filtered by version. In the walking queries the person node is {0} and the version {1}.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.repository;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.neo4j.annotation.Query;
import org.springframework.data.neo4j.repository.GraphRepository;
import org.springframework.data.neo4j.repository.NamedIndexRepository;
import org.springframework.data.neo4j.repository.RelationshipOperationsRepository;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.AbstractNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.PersonNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.RootNode;

/**
 * The nodes of the people index. An identity belongs to a person in a version when their identity
 * relation lists that version or lists none.
 */
public interface ElementRepository extends GraphRepository<AbstractNode>, NamedIndexRepository<AbstractNode>,
        RelationshipOperationsRepository<AbstractNode> {

    @Query("START n=node:personIndexName(id={0}) RETURN n")
    PersonNode findPersonNodeById(String id);

    @Query("START n=node:identityIndexName(id={0}) RETURN n")
    IdentityNode findIdentityNodeById(String id);

    @Query("START n=node:contentIndexName(id={0}) RETURN n")
    ContentNode findContentNodeById(String id);

    /**
     * The wildcard matches any entry of the root index, and LIMIT 1 returns only the first hit.
     */
    @Query("START n=node:rootIndexName('id:*') RETURN n LIMIT 1")
    RootNode findRootNode();

    /**
     * The id is looked up in all three indexes and the rows are joined by UNION, which drops
     * duplicate rows, so a node indexed under the id in two indexes comes back once.
     */
    @Query("START n=node:personIndexName(id={0}) RETURN n UNION START n=node:identityIndexName(id={0}) RETURN n"
            + " UNION START n=node:contentIndexName(id={0}) RETURN n")
    AbstractNode findNodeById(String id);

    @Query("START p=node({0}) MATCH (p)<-[r:identityRelation]-(i) WHERE NOT has(r.versions) OR {1} IN r.versions RETURN i")
    Set<IdentityNode> findPersonIdentities(PersonNode person, String version);

    /**
     * Counts distinct content nodes per c.type. A content node reached through two valid
     * identities is counted once. Each row map carries the keys type and count.
     */
    @Query("START p=node({0}) MATCH (p)<-[r:identityRelation]-(i)<-[:contentContributionRelation]-(c)"
            + " WHERE NOT has(r.versions) OR {1} IN r.versions RETURN c.type AS type, count(DISTINCT c) AS count")
    List<Map<String, Object>> countPersonContributionsByType(PersonNode person, String version);

    /**
     * Cypher does not reuse a relationship within one pattern, so r must be an identityRelation
     * other than the first hop. LIMIT 1 keeps only the first person found.
     */
    @Query("START p=node({0}) MATCH (p)<-[:identityRelation]-(i)-[r:identityRelation]->(current)"
            + " WHERE NOT has(r.versions) OR {1} IN r.versions RETURN current LIMIT 1")
    PersonNode findCurrentPerson(PersonNode person, String version);
}
