/*
 * Spring Data Neo4j repository giving generated persistence and lookup operations for
 * ReferencedToRelation relationships in the graph.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.repository;

import org.springframework.data.neo4j.repository.GraphRepository;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.ReferencedToRelation;

public interface ReferencedToRepository extends GraphRepository<ReferencedToRelation> {
}
