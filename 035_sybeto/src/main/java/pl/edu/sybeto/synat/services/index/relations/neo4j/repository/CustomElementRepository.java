package pl.edu.sybeto.synat.services.index.relations.neo4j.repository;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

/**
 * Element lookups that the generated repository does not give.
 */
public interface CustomElementRepository {

    /**
     * Finds an element by its id, not its node id; callers treat null as not found.
     */
    Element findById(String id, Neo4jOperations template);
}
