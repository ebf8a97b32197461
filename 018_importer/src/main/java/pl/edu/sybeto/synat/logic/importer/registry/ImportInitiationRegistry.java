/*
 * A contract for listing, looking up by id, saving and removing import initiation definitions,
 * each of which ties an import definition to a triggering policy.
 */
package pl.edu.sybeto.synat.logic.importer.registry;

import java.util.List;

import pl.edu.sybeto.synat.logic.importer.registry.model.ImportInitiationDefinition;

/**
 * Keeps import initiation definitions.
 */
public interface ImportInitiationRegistry {

    List<ImportInitiationDefinition> fetchAll();

    ImportInitiationDefinition fetchDefinition(String definitionId);

    void saveDefinition(ImportInitiationDefinition definition);

    void removeDefinition(String definitionId);

}
