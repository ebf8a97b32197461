/*
 * A Spring Data Neo4j repository for AbstractRelation entities: GraphRepository gives saving and
 * deleting, and NamedIndexRepository adds lookups in named indexes.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.repository;

import org.springframework.data.neo4j.repository.GraphRepository;
import org.springframework.data.neo4j.repository.NamedIndexRepository;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.AbstractRelation;

public interface RelationRepository extends GraphRepository<AbstractRelation>,
		NamedIndexRepository<AbstractRelation> {

}
