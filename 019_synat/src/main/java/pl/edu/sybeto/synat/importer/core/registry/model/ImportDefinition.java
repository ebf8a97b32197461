/*
 * Serializable bean naming an import and the ids of the data source and converter that run it,
 * each with its own Properties configuration. It exposes id, name and description through the
 * common component interface.
 */
package pl.edu.sybeto.synat.importer.core.registry.model;

import java.io.Serializable;
import java.util.Properties;

import pl.edu.sybeto.synat.importer.core.common.CommonImporterComponent;

/**
 * Definition of an import: which data source and converter run it, and their configurations.
 */
public class ImportDefinition implements CommonImporterComponent, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String dataSourceId;
    private String dataConverterId;
    /**
     * Both configurations start as empty Properties, so a definition that was never configured
     * still returns a non-null object. The setters replace the object as given, null included.
     */
    private Properties dataSourceConfiguration = new Properties();
    private Properties dataConverterConfiguration = new Properties();

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Id of the data source component; its settings are kept separately in
     * dataSourceConfiguration.
     */
    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    /**
     * Id of the converter component; its settings are kept separately in
     * dataConverterConfiguration.
     */
    public String getDataConverterId() {
        return dataConverterId;
    }

    public void setDataConverterId(String dataConverterId) {
        this.dataConverterId = dataConverterId;
    }

    /**
     * Returns the held Properties itself, so entries set on the result change this definition.
     */
    public Properties getDataSourceConfiguration() {
        return dataSourceConfiguration;
    }

    public void setDataSourceConfiguration(Properties dataSourceConfiguration) {
        this.dataSourceConfiguration = dataSourceConfiguration;
    }

    /**
     * Returns the held Properties itself, so entries set on the result change this definition.
     */
    public Properties getDataConverterConfiguration() {
        return dataConverterConfiguration;
    }

    public void setDataConverterConfiguration(Properties dataConverterConfiguration) {
        this.dataConverterConfiguration = dataConverterConfiguration;
    }

}
