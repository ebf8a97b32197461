/*
 * Contract for writing personality documents and removing elements, creating start nodes, clearing
 * all indexes, refreshing an element in a named index, and setting and reading allowed keys.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.selectors;

import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

/**
 * Writes documents into the personality index graph and keeps its indexes.
 */
public interface PersonalityIndexServiceHelper {

	void save(PersonalityIndexDocument personalityIndexDocument);

	void delete(Element entity);

	void createStartNodes();

	void deleteAllIndexes();

	Element updateElementIndexes(Element savedElement, String indexName);

	void setAllowedKeys(String... allowedKeys);

	String[] getAllowedKeys();
}
