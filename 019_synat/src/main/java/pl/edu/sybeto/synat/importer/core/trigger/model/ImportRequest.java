package pl.edu.sybeto.synat.importer.core.trigger.model;

import java.util.Properties;

/**
 * Request of a trigger to start an import of a definition, with extra start parameters.
 */
public class ImportRequest {

    private String importDefinitionId;

    /**
     * Starts empty and is never replaced; parameters are added through getProperties.
     */
    private final Properties properties = new Properties();

    public String getImportDefinitionId() {
        return importDefinitionId;
    }

    public void setImportDefinitionId(String importDefinitionId) {
        this.importDefinitionId = importDefinitionId;
    }

    public Properties getProperties() {
        return properties;
    }

}
