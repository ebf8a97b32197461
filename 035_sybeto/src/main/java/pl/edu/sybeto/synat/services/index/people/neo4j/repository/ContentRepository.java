/*
 * Spring Data Neo4j repository in which each method runs a Cypher query, with {0}, {1} and so on
 * bound to the method's arguments in order, and the countQuery giving the total of the returned
 * Page. Citation queries walk citationRelation edges whose types collection holds the requested
 * type; author queries go from a person node through identity nodes linked by identityRelation to
 * the contents linked to those identities by contentContributionRelation.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.repository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.neo4j.annotation.Query;
import org.springframework.data.neo4j.repository.GraphRepository;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.SimilarityRelation;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.result.Citation;

/**
 * Citations and similarities between contents, and the citation counts of contents and of their
 * authors (the persons of the identities contributing to them).
 */
public interface ContentRepository extends GraphRepository<ContentNode> {

    /**
     * Ids of the contents that the given content cites with that type; the count query totals them
     * for paging.
     */
    @Query(value = "START s=node:contentIndexName(id={0}) MATCH (s)-[r:citationRelation]->(t) WHERE {1} IN r.types RETURN t.id",
            countQuery = "START s=node:contentIndexName(id={0}) MATCH (s)-[r:citationRelation]->(t) WHERE {1} IN r.types RETURN count(t)")
    Page<String> getCitations(String contentId, String citationType, Pageable pageable);

    /**
     * The reverse walk: ids of the contents that cite the given content with that type.
     */
    @Query(value = "START t=node:contentIndexName(id={0}) MATCH (s)-[r:citationRelation]->(t) WHERE {1} IN r.types RETURN s.id",
            countQuery = "START t=node:contentIndexName(id={0}) MATCH (s)-[r:citationRelation]->(t) WHERE {1} IN r.types RETURN count(s)")
    Page<String> getCitedBy(String contentId, String citationType, Pageable pageable);

    /**
     * One row per cited content with its number of citing matches; the count query counts distinct
     * cited contents, so the page total is how many contents are cited at all.
     */
    @Query(value = "MATCH (s)-[r:citationRelation]->(t) WHERE {0} IN r.types RETURN t.id AS id, count(s) AS count",
            countQuery = "MATCH (s)-[r:citationRelation]->(t) WHERE {0} IN r.types RETURN count(DISTINCT t)")
    Page<Citation> getMostCitedPublications(String citationType, Pageable pageable);

    /**
     * Same as the query above, but only over contents linked to the given person's identities.
     */
    @Query(value = "START p=node:personIndexName(id={0}) MATCH (p)<-[:identityRelation]-()<-[:contentContributionRelation]-(t)<-[r:citationRelation]-(s)"
            + " WHERE {1} IN r.types RETURN t.id AS id, count(s) AS count",
            countQuery = "START p=node:personIndexName(id={0}) MATCH (p)<-[:identityRelation]-()<-[:contentContributionRelation]-(t)<-[r:citationRelation]-(s)"
            + " WHERE {1} IN r.types RETURN count(DISTINCT t)")
    Page<Citation> getMostCitedPublicationsByAuthor(String authorId, String citationType, Pageable pageable);

    /**
     * Per person, how many citation matches reach the contents of their identities; count(s)
     * counts matched paths, so a citing content that reaches a person by two paths counts twice.
     */
    @Query(value = "MATCH (p)<-[:identityRelation]-()<-[:contentContributionRelation]-(t)<-[r:citationRelation]-(s)"
            + " WHERE {0} IN r.types RETURN p.id AS id, count(s) AS count",
            countQuery = "MATCH (p)<-[:identityRelation]-()<-[:contentContributionRelation]-(t)<-[r:citationRelation]-(s)"
            + " WHERE {0} IN r.types RETURN count(DISTINCT p)")
    Page<Citation> getMostCitedAuthors(String citationType, Pageable pageable);

    /**
     * Per person p, how many times contents of the given author cite contents of p, counted per
     * matched path.
     */
    @Query(value = "START a=node:personIndexName(id={0}) MATCH (a)<-[:identityRelation]-()<-[:contentContributionRelation]-(s)-[r:citationRelation]->(t)"
            + "-[:contentContributionRelation]->()-[:identityRelation]->(p) WHERE {1} IN r.types RETURN p.id AS id, count(s) AS count",
            countQuery = "START a=node:personIndexName(id={0}) MATCH (a)<-[:identityRelation]-()<-[:contentContributionRelation]-(s)-[r:citationRelation]->(t)"
            + "-[:contentContributionRelation]->()-[:identityRelation]->(p) WHERE {1} IN r.types RETURN count(DISTINCT p)")
    Page<Citation> getMostCitedAuthorsByAuthor(String authorId, String citationType, Pageable pageable);

    /**
     * node({0}) is given the node of the passed ContentNode; its outgoing similarity relations
     * come strongest first.
     */
    @Query(value = "START s=node({0}) MATCH (s)-[r:similarityRelation]->() RETURN r ORDER BY r.strength DESC",
            countQuery = "START s=node({0}) MATCH (s)-[r:similarityRelation]->() RETURN count(r)")
    Page<SimilarityRelation> getSimilarContents(ContentNode source, Pageable pageable);

    /**
     * Keeps relations whose strength is at or above the minimum; for a minimum of 0.5, a strength
     * of 0.5 stays.
     */
    @Query(value = "START s=node({0}) MATCH (s)-[r:similarityRelation]->() WHERE r.strength >= {1} RETURN r ORDER BY r.strength DESC",
            countQuery = "START s=node({0}) MATCH (s)-[r:similarityRelation]->() WHERE r.strength >= {1} RETURN count(r)")
    Page<SimilarityRelation> getSimilarContents(ContentNode source, Double minimumStrength, Pageable pageable);

    @Query(value = "START s=node({0}) MATCH (s)-[r:similarityRelation]->() WHERE r.type = {1} RETURN r ORDER BY r.strength DESC",
            countQuery = "START s=node({0}) MATCH (s)-[r:similarityRelation]->() WHERE r.type = {1} RETURN count(r)")
    Page<SimilarityRelation> getSimilarContents(ContentNode source, String similarityType, Pageable pageable);

    /**
     * Both filters together: strength at least the minimum and type equal to the given one.
     */
    @Query(value = "START s=node({0}) MATCH (s)-[r:similarityRelation]->() WHERE r.strength >= {1} AND r.type = {2} RETURN r ORDER BY r.strength DESC",
            countQuery = "START s=node({0}) MATCH (s)-[r:similarityRelation]->() WHERE r.strength >= {1} AND r.type = {2} RETURN count(r)")
    Page<SimilarityRelation> getSimilarContents(ContentNode source, Double minimumStrength, String similarityType, Pageable pageable);
}
