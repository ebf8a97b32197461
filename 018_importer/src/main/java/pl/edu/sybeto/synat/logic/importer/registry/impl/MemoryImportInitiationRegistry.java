package pl.edu.sybeto.synat.logic.importer.registry.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.logic.importer.registry.ImportInitiationRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportInitiationDefinition;

/**
 * Import initiation definitions kept in memory, by id. A definition saved without an id gets a new
 * one; saving one with a known id replaces it.
 */
public class MemoryImportInitiationRegistry implements ImportInitiationRegistry {

    /**
     * Concurrent and sorted: fetchAll lists definitions in id order, and reads and writes need no
     * locking.
     */
    private final Map<String, ImportInitiationDefinition> definitions = new ConcurrentSkipListMap<String, ImportInitiationDefinition>();

    @Override
    public List<ImportInitiationDefinition> fetchAll() {
        return new ArrayList<ImportInitiationDefinition>(definitions.values());
    }

    /**
     * @return the definition, or null when there is none with the id
     */
    @Override
    public ImportInitiationDefinition fetchDefinition(String definitionId) {
        // ConcurrentSkipListMap.get throws on a null key, hence the check.
        return definitionId == null ? null : definitions.get(definitionId);
    }

    @Override
    public void saveDefinition(ImportInitiationDefinition definition) {
        // With a null or empty id, the definition gets a random UUID, set on the caller's own
        // object.
        if (StringUtils.isEmpty(definition.getId())) {
            definition.setId(UUID.randomUUID().toString());
        }
        definitions.put(definition.getId(), definition);
    }

    @Override
    public void removeDefinition(String definitionId) {
        // A null id throws, as the map takes no null keys. An unknown id changes nothing.
        definitions.remove(definitionId);
    }

}
