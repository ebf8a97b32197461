package pl.edu.sybeto.synat.services.registry.local;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * Reader for configuration informations which are related with alias management.
 * 
 */
public interface AliasConfigurationReader {
    
    /**
     * Load alias informations from provided configuration.
     * 
     * @param configuration configuration from which aliases should be loaded
     */
    void loadFromConfiguration(ConfigurationNode configuration);
    
}
