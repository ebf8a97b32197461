package pl.edu.sybeto.synat.services.index.personality.neo4j.repository;

import java.util.Iterator;

import org.neo4j.graphdb.PropertyContainer;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

/**
 * Element lookups in the named node indexes of the personality index.
 */
public interface CustomElementRepository {

    /**
     * The element stored under key=value in the first of the indexes that holds it; null when
     * none does. Throws NoSuchElementException when an index holds more than one.
     */
    Element findSimpleElement(String key, String value, Neo4jOperations template, String... indexNames);

    /** Like findSimpleElement, with the value a regular expression. */
    Element findRegexElement(String key, String regex, Neo4jOperations template, String... indexNames);

    /**
     * The raw container stored under key=value in the first of the indexes that holds it, without
     * converting it to an Element; null when no index does.
     */
    PropertyContainer findSimplePropertyContainer(String key, String value, Neo4jOperations template, String... indexNames);

    /** All the containers of the index that have the key. */
    Iterator<PropertyContainer> findAllPropertyContainers(String indexName, String key, Neo4jOperations template);
}
