/*
 * Stores import definitions as collection items under the "importDataSource" prefix of a
 * configuration tree, one item per definition id. Each item holds the definition's scalar fields
 * as properties and its two configuration maps as repeated "key=value" properties. A constructor
 * builds the root node from either a database-backed or an XML-backed factory, and every method
 * reads or writes through that root. Saving adds an item, updating rewrites one in place, and
 * removing clears it and drops its id. Listing and reading rebuild ImportDefinition objects from
 * the id properties found under the prefix.
 */
package pl.edu.sybeto.synat.importer.core.dao.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.importer.core.dao.ImportDefinitionDao;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccDb;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccXml;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationNodeOacc;

public class ImportDefinitionDaoCommonsConfigurationImpl implements ImportDefinitionDao {

    /**
     * Shared by every method; only one of the two factory fields below is set, depending on which
     * constructor ran.
     */
    private ConfigurationNodeOacc root = null;

    private ConfigurationFactoryOaccDb configurationFactoryOaccDb = null;

    private ConfigurationFactoryOaccXml configurationFactoryOaccXml = null;

    private static final String PREFIX = "importDataSource";
    private static final String EQUALS_SIGN = "=";
        
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";
    private static final String TRIGGER_CONVERSION = "triggerConversion";
    private static final String TRIGGER_INDEXING = "triggerIndexing";
    private static final String DATA_SET_ID = "dataSetId";
    private static final String DATA_SOURCE_ID = "dataSourceId";
    private static final String DATA_SOURCE_PROPERTIES = "dataSourceProperties";
    private static final String DATA_CONVERTER_ID = "dataConverterId";
    private static final String DATA_CONVERTER_PROPERTIES = "dataConverterProperties";
@SuppressWarnings("unchecked")
public ImportDefinitionDaoCommonsConfigurationImpl(ConfigurationFactoryOaccDb configurationFactoryOaccDb) {        
        this.configurationFactoryOaccDb = configurationFactoryOaccDb;
        root = new ConfigurationNodeOacc(this.configurationFactoryOaccDb);        
    }
    @SuppressWarnings("unchecked")
    public ImportDefinitionDaoCommonsConfigurationImpl(ConfigurationFactoryOaccXml configurationFactoryOaccXml) {        
        this.configurationFactoryOaccXml = configurationFactoryOaccXml;
        root = new ConfigurationNodeOacc(this.configurationFactoryOaccXml);        
    }
    @SuppressWarnings("unchecked")
    @Override
    public void saveImportDefinition(ImportDefinition importDefinition) {
        // getId() must not be null, since isEmpty() is called on it directly; an empty id is
        // replaced with a random UUID and written back into the caller's object, so the caller
        // sees the id that was stored.
        if(importDefinition.getId().isEmpty())
            importDefinition.setId(UUID.randomUUID().toString());
        ConfigurationNodeOacc element = 
                (ConfigurationNodeOacc) root.addCollectionItem(PREFIX, importDefinition.getId());
        // The id is stored both as the item key and as the ID property; reading and listing find
        // items only through the ID values under the prefix, so an item without this property
        // returns null from readImportDefinition and is skipped by listImportDefinitions.
        element.addProperty(ID, importDefinition.getId());
        element.addProperty(NAME, importDefinition.getName());
        element.addProperty(DESCRIPTION, importDefinition.getDescription());
        element.addProperty(DATA_SET_ID, importDefinition.getDataSetId());
        element.addProperty(DATA_SOURCE_ID, importDefinition.getDataSourceId());
        element.addProperty(DATA_CONVERTER_ID, importDefinition.getDataConverterId());
        element.addProperty(TRIGGER_CONVERSION, importDefinition.getTriggerConversionAfterImport());
        element.addProperty(TRIGGER_INDEXING, importDefinition.getTriggerIndexingAfterImport());                
        // Each map entry becomes one more value of the same property, for example key "host" with
        // value "alpha" is stored as "host=alpha"; a map with three entries gives three values.
        for (Object key : importDefinition.getDataSourceConfiguration().keySet()) {
            element.addProperty(DATA_SOURCE_PROPERTIES, key+EQUALS_SIGN+ importDefinition.getDataSourceConfiguration().get(key));
        }
        for (Object key : importDefinition.getDataConverterConfiguration().keySet()) {
            element.addProperty(DATA_CONVERTER_PROPERTIES, key+EQUALS_SIGN+ importDefinition.getDataConverterConfiguration().get(key));
        }     
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void updateImportDefinition(ImportDefinition importDefinition) {
        
        // Unlike readImportDefinition, this does not first check that the id is among the stored
        // ids, so the item is expected to exist already.
        ConfigurationNode node = root.getCollectionItem(PREFIX, importDefinition.getId());
        
        node.setProperty(ID, importDefinition.getId());
        node.setProperty(NAME, importDefinition.getName());
        node.setProperty(DESCRIPTION, importDefinition.getDescription());
        node.setProperty(DATA_SET_ID, importDefinition.getDataSetId());
        node.setProperty(DATA_SOURCE_ID, importDefinition.getDataSourceId());
        node.setProperty(DATA_CONVERTER_ID, importDefinition.getDataConverterId());
        node.setProperty(TRIGGER_CONVERSION, importDefinition.getTriggerConversionAfterImport());
        node.setProperty(TRIGGER_INDEXING, importDefinition.getTriggerIndexingAfterImport());                
        
        // The loops below call addProperty once per entry under the same key, so values
        // accumulate; clearing first keeps entries removed from the map from surviving the update.
        node.clearProperty(DATA_SOURCE_PROPERTIES);
        
        for (Object key : importDefinition.getDataSourceConfiguration().keySet()) {
            node.addProperty(DATA_SOURCE_PROPERTIES, key+EQUALS_SIGN+ importDefinition.getDataSourceConfiguration().get(key));
        }
        
        node.clearProperty(DATA_CONVERTER_PROPERTIES);
        
        for (Object key : importDefinition.getDataConverterConfiguration().keySet()) {
            node.addProperty(DATA_CONVERTER_PROPERTIES, key+EQUALS_SIGN+ importDefinition.getDataConverterConfiguration().get(key));
        }
    
    }

    @SuppressWarnings("unchecked")
    @Override
    public void removeImportDefinition(ImportDefinition importDefinition) {
        ConfigurationNode node = root.getCollectionItem(PREFIX, importDefinition.getId());
        // Clearing the node alone leaves its id in the prefix's id list, so the id is also removed
        // below.
        node.clear();
        
        // Arrays.asList returns a fixed-size list, and removeAll on it would throw
        // UnsupportedOperationException once it had to remove something, so it is copied into an
        // ArrayList first; for ids [a, b, c] and id b, [a, c] is written back.
        List<String> ids = new ArrayList<String>(Arrays.asList(root.getStringArray(PREFIX+".id")));
        ids.removeAll(Arrays.asList(importDefinition.getId()));
        root.setProperty(PREFIX+".id", ids);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ImportDefinition> listImportDefinitions() {
        List<ImportDefinition> result = new ArrayList<ImportDefinition>();
        
        // One definition is built per ID value found under the prefix, in the order those values
        // are returned.
        List<String> keys = root.subset(PREFIX).getList(ID);
        
        for (String key : keys) {
            ConfigurationNode node = root.getCollectionItem(PREFIX, key);
            ImportDefinition element = new ImportDefinition();
            element.setId(node.getString(ID));
            element.setName(node.getString(NAME));
            element.setDescription(node.getString(DESCRIPTION));
            element.setDataSetId(node.getString(DATA_SET_ID));
            element.setDataSourceId(node.getString(DATA_SOURCE_ID));
            element.setDataConverterId(node.getString(DATA_CONVERTER_ID));
            element.setDataSourceConfiguration(node.getProperties(DATA_SOURCE_PROPERTIES));
            element.setDataConverterConfiguration(node.getProperties(DATA_CONVERTER_PROPERTIES));
            // A missing conversion flag reads as false, while the indexing trigger is read back as
            // a string that defaults to "".
            element.setTriggerConversionAfterImport(node.getBoolean(TRIGGER_CONVERSION, false));
            element.setTriggerIndexingAfterImport(node.getString(TRIGGER_INDEXING, ""));
            result.add(element);
        }
        
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImportDefinition readImportDefinition(String definitionId) {
        
        List<String> definitionsSet = root.subset(PREFIX).getList(ID);
        
        // An unknown id returns null here, before getCollectionItem is reached.
        if(!definitionsSet.contains(definitionId))
            return null;
        
        ConfigurationNode node = root.getCollectionItem(PREFIX, definitionId);
        ImportDefinition result = new ImportDefinition();
        
        result.setId(node.getString(ID));
        result.setName(node.getString(NAME));
        result.setDescription(node.getString(DESCRIPTION));
        result.setDataSetId(node.getString(DATA_SET_ID));
        result.setDataSourceId(node.getString(DATA_SOURCE_ID));
        result.setDataConverterId(node.getString(DATA_CONVERTER_ID));
        result.setDataSourceConfiguration(node.getProperties(DATA_SOURCE_PROPERTIES));
        result.setDataConverterConfiguration(node.getProperties(DATA_CONVERTER_PROPERTIES));
        result.setTriggerConversionAfterImport(node.getBoolean(TRIGGER_CONVERSION, false));
        result.setTriggerIndexingAfterImport(node.getString(TRIGGER_INDEXING, ""));
        
        return result;
    }

}
