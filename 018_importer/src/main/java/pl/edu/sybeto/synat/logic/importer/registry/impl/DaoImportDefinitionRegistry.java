/*
 * Passes every registry call on to an ImportDefinitionDao. That DAO must be set through
 * setImportDefinitionDao before any call.
 */
package pl.edu.sybeto.synat.logic.importer.registry.impl;

import java.util.List;

import pl.edu.sybeto.synat.importer.core.dao.ImportDefinitionDao;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;

/**
 * Import definitions kept by an {@link ImportDefinitionDao}: a definition without an id is stored as
 * a new one, any other replaces the stored definition of its id.
 */
public class DaoImportDefinitionRegistry implements ImportDefinitionRegistry {

    private ImportDefinitionDao importDefinitionDao;

    @Override
    public List<ImportDefinition> fetchAll() {
        return importDefinitionDao.listImportDefinitions();
    }

    @Override
    public ImportDefinition fetchDefinition(String definitionId) {
        return importDefinitionDao.readImportDefinition(definitionId);
    }

    /**
     * Whether the id is missing decides between save and update. A null or empty id saves a new
     * definition, while an id such as d1 updates the stored one.
     */
    @Override
    public void saveDefinition(ImportDefinition definition) {
        if (definition.getId() == null || definition.getId().isEmpty()) {
            importDefinitionDao.saveImportDefinition(definition);
        } else {
            importDefinitionDao.updateImportDefinition(definition);
        }
    }

    /**
     * Loads the definition first and hands the loaded object to the DAO. An id with no stored
     * definition is ignored and raises no error.
     */
    @Override
    public void removeDefinition(String definitionId) {
        ImportDefinition definition = fetchDefinition(definitionId);
        if (definition != null) {
            importDefinitionDao.removeImportDefinition(definition);
        }
    }

    public void setImportDefinitionDao(ImportDefinitionDao importDefinitionDao) {
        this.importDefinitionDao = importDefinitionDao;
    }

}
