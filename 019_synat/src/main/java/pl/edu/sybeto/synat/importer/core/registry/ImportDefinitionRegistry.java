/*
 * Declares saving, listing, fetching by id, removing and ordered paged querying of import
 * definitions.
 */
package pl.edu.sybeto.synat.importer.core.registry;

import java.util.List;

import pl.edu.sybeto.synat.importer.core.registry.impl.ListOrder;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportDefinition;

/**
 * Keeps import definitions.
 */
public interface ImportDefinitionRegistry {

    void saveDefinition(ImportDefinition definition);

    List<ImportDefinition> fetchAll();

    ImportDefinition fetchDefinition(String definitionId);

    void removeDefinition(String definitionId);

    /**
     * Paging is given by a start position and a count, ordered ascending or descending.
     */
    List<ImportDefinition> queryDefinitions(ListOrder order, int first, int count);

}
