/*
 * Keeps import definitions through an ImportDefinitionDao, which must be injected with
 * setImportDefinitionDao before any other call. saveDefinition inserts when the id equals
 * EMPTY_STRING and updates otherwise. The save, update and remove paths cast the definition to the
 * logic-package ImportDefinition, so only instances of that type can pass through them.
 */
package pl.edu.sybeto.synat.importer.core.registry.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.importer.core.dao.ImportDefinitionDao;
import pl.edu.sybeto.synat.importer.core.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportDefinition;

/**
 * Default implementation of {@link ImportDefinitionRegistry}.
 *
 */
public class ImportDefinitionRegistryImpl implements ImportDefinitionRegistry {

    /** fake identifier representing new definition */
    private static final String EMPTY_STRING = "";
    
    private ImportDefinitionDao importDefinitionDao;
    
    @Override
    public void saveDefinition(ImportDefinition definition) {
        // getId() is dereferenced directly, so a definition with a null id throws
        // NullPointerException before the DAO is reached.
        if (definition.getId().equals(EMPTY_STRING)) {
            importDefinitionDao.saveImportDefinition((pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition) definition);
        } else {
            importDefinitionDao.updateImportDefinition((pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition) definition);
        }
    }

    @Override
    public List<ImportDefinition> fetchAll() {
        // Copies the DAO's result into a new list typed as the core ImportDefinition.
        return new ArrayList<ImportDefinition>(importDefinitionDao.listImportDefinitions());
    }

    @Override
    public ImportDefinition fetchDefinition(String definitionId) {
        return importDefinitionDao.readImportDefinition(definitionId);
    }

    @Override
    public void removeDefinition(String definitionId) {
        // Reads the stored definition by id first and then hands that object, not just the id, to
        // the DAO's remove.
        ImportDefinition importDefinition = fetchDefinition(definitionId);
        importDefinitionDao.removeImportDefinition((pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition) importDefinition);
    }

    @Override
    public List<ImportDefinition> queryDefinitions(ListOrder order, int first, int count) {
        // TODO - implement!!!
        return null;
    }

    public void setImportDefinitionDao(ImportDefinitionDao importDefinitionDao) {
        this.importDefinitionDao = importDefinitionDao;
    }

}
