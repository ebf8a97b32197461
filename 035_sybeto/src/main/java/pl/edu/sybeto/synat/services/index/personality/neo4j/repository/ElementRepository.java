/*
 * Graph repository of personality Elements, with the custom legacy-index finders mixed in.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.repository;

import org.springframework.data.neo4j.repository.GraphRepository;

import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

public interface ElementRepository extends GraphRepository<Element>, CustomElementRepository {
}
