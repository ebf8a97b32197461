package pl.edu.sybeto.synat.importer.core.dao;

import java.util.List;

import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;

/**
 * Storage of import definitions.
 */
public interface ImportDefinitionDao {

    /** Stores a new definition; an empty id is replaced by a generated one. */
    void saveImportDefinition(ImportDefinition importDefinition);

    /**
     * For a definition already stored; saveImportDefinition is for new ones.
     */
    void updateImportDefinition(ImportDefinition importDefinition);

    /**
     * Removes the stored definition matching the one given.
     */
    void removeImportDefinition(ImportDefinition importDefinition);

    /**
     * Every stored definition.
     */
    List<ImportDefinition> listImportDefinitions();

    /** The stored definition of this id, or null. */
    ImportDefinition readImportDefinition(String definitionId);

}
