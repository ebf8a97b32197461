/*
 * A contract for listing, looking up by id, saving and removing import definitions.
 * DaoImportDefinitionRegistry implements it.
 */
package pl.edu.sybeto.synat.logic.importer.registry;

import java.util.List;

import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;

/**
 * Keeps import definitions.
 */
public interface ImportDefinitionRegistry {

    List<ImportDefinition> fetchAll();

    ImportDefinition fetchDefinition(String definitionId);

    void saveDefinition(ImportDefinition definition);

    void removeDefinition(String definitionId);

}
