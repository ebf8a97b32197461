/*
 * Stores import definitions as properties of one configuration node tree, built on either a
 * database or an XML configuration factory. Each definition lives under an importDataSource
 * collection item named by its id. The item holds the scalar fields plus repeated key=value
 * entries for the data source and data converter configuration maps. save creates the item, update
 * and remove reach the same properties through dotted keys such as importDataSource.<id>.name, and
 * list and read turn items back into ImportDefinition objects. The ids that list walks are read
 * from the importDataSource.id key, which remove also rewrites.
 */
package pl.edu.sybeto.synat.importer.core.dao.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.importer.core.dao.ImportDefinitionDao;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccDb;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccXml;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationNodeOacc;

/**
 * ImportDefinitionDaoCommonsConfigurationImpl contains all methods necessary to management of importDefinition list.
 * 
 *
 */
public   class ImportDefinitionDaoCommonsConfigurationImpl implements ImportDefinitionDao {

    
    /**
     * The single tree every method reads and writes; both constructors build it, so it is never
     * null after construction.
     */
    private  ConfigurationNodeOacc root=null;
    
    /**
     * Only one of the two factory fields is set, depending on which constructor ran; the other
     * stays null.
     */
    private ConfigurationFactoryOaccDb configurationFactoryOaccDb=null;
    
    private ConfigurationFactoryOaccXml configurationFactoryOaccXml=null;
    
    /**
     * Key parts are joined as PREFIX.id.FIELD, for example importDataSource.abc.description for a
     * definition with id abc.
     */
    private static final String PREFIX = "importDataSource";
    private static final String DOT_SIGN = ".";
    private static final String EQUALS_SIGN = "=";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";
    private static final String DATA_SOURCE_ID = "dataSourceId";
    private static final String DATA_SOURCE_PROPERTIES = "dataSourceProperties";
    private static final String DATA_CONVERTER_ID = "dataConverterId";
    private static final String DATA_CONVERTER_PROPERTIES = "dataConverterProperties";
    
   
   
    /**
     * Creates the DAO backed by a database configuration factory.
     * @param  configurationFactoryOaccDb factory used to build the root configuration node
     */
    public ImportDefinitionDaoCommonsConfigurationImpl(ConfigurationFactoryOaccDb configurationFactoryOaccDb) {
        
      this.configurationFactoryOaccDb=configurationFactoryOaccDb;
      root = new ConfigurationNodeOacc(this.configurationFactoryOaccDb);
      
    }
    
    /**
     * Creates the DAO backed by an XML configuration factory.
     * @param  configurationFactoryOaccXml factory used to build the root configuration node
     */
    public ImportDefinitionDaoCommonsConfigurationImpl(ConfigurationFactoryOaccXml configurationFactoryOaccXml) {
        
      this.configurationFactoryOaccXml=configurationFactoryOaccXml;
      root = new ConfigurationNodeOacc(this.configurationFactoryOaccXml);
    
    }

    /**
     * 
     * @see pl.edu.sybeto.synat.importer.core.dao.ImportDefinitionDao
     */
    @Override
    public void saveImportDefinition(ImportDefinition importDefinition) {

     // if id in importDefinition is empty then generate its value,
     // in other case leave it unchanged
     if(importDefinition.getId().isEmpty())
       importDefinition.setId(UUID.randomUUID().toString()); 
      
     // The id was filled above with a random UUID if empty; it must not be null, since isEmpty is
     // called on it. The returned item receives every property added below.
     ConfigurationNodeOacc element=(ConfigurationNodeOacc) root.addCollectionItem(PREFIX, importDefinition.getId());
     
     element.addProperty(ID,importDefinition.getId() );
     element.addProperty(NAME,importDefinition.getName());
        
     element.addProperty(DESCRIPTION, importDefinition.getDescription());
     element.addProperty(DATA_SOURCE_ID, importDefinition.getDataSourceId());    
     element.addProperty(DATA_CONVERTER_ID, importDefinition.getDataConverterId());
        
        // Each map entry becomes one repeated value, so {host=h, user=a} is stored as two
        // DATA_SOURCE_PROPERTIES values, host=h and user=a. Keys and values become text through
        // string concatenation.
        for(Object key: importDefinition.getDataSourceConfiguration().keySet())
            element.addProperty(DATA_SOURCE_PROPERTIES,key+EQUALS_SIGN + importDefinition.getDataSourceConfiguration().get(key));
                        
        for(Object key: importDefinition.getDataConverterConfiguration().keySet())
                 element.addProperty(DATA_CONVERTER_PROPERTIES,key+EQUALS_SIGN + importDefinition.getDataConverterConfiguration().get(key));
                                    
    }

    @Override
    public void updateImportDefinition(ImportDefinition importDefinition) {

        // Scalar fields are overwritten with setProperty on the dotted key. The id is written back
        // unchanged, so update cannot rename a definition.
        root.setProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + ID,importDefinition.getId() );
        root.setProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + NAME,importDefinition.getName());
        
        root.setProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DESCRIPTION, importDefinition.getDescription());
        root.setProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_SOURCE_ID, importDefinition.getDataSourceId());    
        root.setProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_CONVERTER_ID, importDefinition.getDataConverterId());
        
        // The repeated entries are cleared before being added again, so entries dropped from the
        // map since the last save do not stay beside the new ones.
        root.clearProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_SOURCE_PROPERTIES);
        for(Object key: importDefinition.getDataSourceConfiguration().keySet())
            root.addProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_SOURCE_PROPERTIES,key + EQUALS_SIGN + importDefinition.getDataSourceConfiguration().get(key));
                        
        root.clearProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_CONVERTER_PROPERTIES);
        for(Object key: importDefinition.getDataConverterConfiguration().keySet())
            root.addProperty(PREFIX+DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_CONVERTER_PROPERTIES,key + EQUALS_SIGN + importDefinition.getDataConverterConfiguration().get(key));
           
    }

    @Override
    public void removeImportDefinition(ImportDefinition importDefinition) {
                 
        root.clearProperty(PREFIX + DOT_SIGN + importDefinition.getId()+ DOT_SIGN + ID);
        root.clearProperty(PREFIX + DOT_SIGN + importDefinition.getId()+ DOT_SIGN + NAME);
        root.clearProperty(PREFIX + DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DESCRIPTION);
        root.clearProperty(PREFIX + DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_SOURCE_ID);
        root.clearProperty(PREFIX + DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_SOURCE_PROPERTIES);
        root.clearProperty(PREFIX + DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_CONVERTER_ID);
        root.clearProperty(PREFIX + DOT_SIGN + importDefinition.getId()+ DOT_SIGN + DATA_CONVERTER_PROPERTIES);
        
        // Once the item's properties are cleared, the id is taken out of the list stored under
        // importDataSource.id. removeAll drops every copy of it, and the shorter list is written
        // back.
        List<String> ids=new ArrayList<String>(Arrays.asList(root.getStringArray(PREFIX+ DOT_SIGN + ID)));
        ids.removeAll(Arrays.asList(importDefinition.getId()));
        root.setProperty(PREFIX+DOT_SIGN+ID, ids);
        
        
    }

    @Override
    public List<ImportDefinition> listImportDefinitions() {
      

     List<ImportDefinition> result = new ArrayList<ImportDefinition>();
        
      // Only ids in the importDataSource.id list are returned; for each one, the matching
      // collection item supplies the fields.
      List<String> keys=root.subset(PREFIX).getList(ID);
      
     for(String key:keys){
          
         ConfigurationNode node=root.getCollectionItem(PREFIX,key);
                   
         ImportDefinition element = new ImportDefinition();
         element.setId(node.getString(ID));
         element.setName(node.getString(NAME));
         element.setDescription(node.getString(DESCRIPTION));
         element.setDataSourceId(node.getString(DATA_SOURCE_ID));
         element.setDataConverterId(node.getString(DATA_CONVERTER_ID));
         // The repeated key=value entries are read back through getProperties.
         element.setDataSourceConfiguration(node.getProperties(DATA_SOURCE_PROPERTIES));
         element.setDataConverterConfiguration(node.getProperties(DATA_CONVERTER_PROPERTIES));
             
         result.add(element); 
     }

        return result;
    
    }

    @Override
    public ImportDefinition readImportDefinition(String definitionId) {
        
       // Reads one item by id with the same field mapping as listImportDefinitions, without
       // consulting the importDataSource.id list.
       ConfigurationNode node=root.getCollectionItem(PREFIX,definitionId);
       
       ImportDefinition result = new ImportDefinition();
       result.setId(node.getString(ID));
       result.setName(node.getString(NAME));
       result.setDescription(node.getString(DESCRIPTION));
       result.setDataSourceId(node.getString(DATA_SOURCE_ID));
       result.setDataConverterId(node.getString(DATA_CONVERTER_ID));
       result.setDataSourceConfiguration(node.getProperties(DATA_SOURCE_PROPERTIES));
       result.setDataConverterConfiguration(node.getProperties(DATA_CONVERTER_PROPERTIES));
       
       
       
       return result;
    }

}
