/*
 * Spring Data graph repository for RootRelation relationships; declares no methods of its own.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.repository;

import org.springframework.data.neo4j.repository.GraphRepository;

import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.RootRelation;

public interface RootRepository extends GraphRepository<RootRelation> {
}
