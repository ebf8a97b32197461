/*
 * Loads alias entries from the registry configuration into the data holder, one addNewAlias call
 * per alias name with its service ids; the holder must be set through the setter before loading.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.util.Collection;
import java.util.List;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

public class DefaultAliasConfigurationReader implements AliasConfigurationReader {
    
    private RegistryDataHolder registryDataHolder;
    
    
    public void setRegistryDataHolder(RegistryDataHolder registryDataHolder) {
        this.registryDataHolder = registryDataHolder;
    }
    
    
    @Override
    public void loadFromConfiguration(ConfigurationNode configuration) {
        
        Object property = configuration.getProperty("alias.aliasName");
        // Counts entries from the shape of the property: a collection gives its size, a single
        // value gives 1, null gives 0; with two entries, the keys alias(0) and alias(1) are read.
        int size;
        if (property instanceof Collection) {
            @SuppressWarnings("unchecked")
            Collection<String> col = (Collection<String>) property;
            size = col.size();
        } else if (property != null) {
            size = 1;
        } else {
            size = 0;
        }
        
        for (int i = 0; i < size; ++i) {
            String aliasName = configuration.getString("alias("+i+").aliasName");
            List<String> serviceIds = configuration.getList("alias("+i+").serviceId");
            registryDataHolder.addNewAlias(aliasName, serviceIds);
        }
        
    }
    
}
