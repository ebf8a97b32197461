package pl.edu.sybeto.synat.neo4j.services.people.repository;

import org.springframework.data.neo4j.annotation.Query;
import org.springframework.data.neo4j.repository.GraphRepository;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.AbstractRelation;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.ContentContributionRelation;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.IdentityRelation;

/**
 * The relations of the people index.
 */
@SuppressWarnings("rawtypes")
public interface RelationRepository extends GraphRepository<AbstractRelation> {

    /**
     * The relation runs from the content to the identity, as ContentNode maps it. The result is
     * null when none exists.
     */
    @Query("START i=node({0}), c=node({1}) MATCH (c)-[r:contentContributionRelation]->(i) RETURN r LIMIT 1")
    ContentContributionRelation findContentContributionRelationBetween(IdentityNode identity, ContentNode content);

    /** The relation making the identity an author of a person in the version (versions are stored as strings). */
    @Query("START i=node({0}) MATCH (i)-[r:identityRelation]->() WHERE str({1}) IN r.versions RETURN r LIMIT 1")
    IdentityRelation findAuthorIdentityRelation(IdentityNode identity, Integer version);
}
