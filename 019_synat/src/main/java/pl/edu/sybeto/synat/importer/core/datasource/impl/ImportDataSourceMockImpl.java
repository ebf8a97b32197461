/*
 * Holds the four descriptive values given to the constructor and returns them unchanged; it builds
 * no retrieval flow.
 */
package pl.edu.sybeto.synat.importer.core.datasource.impl;

import java.util.Properties;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.importer.core.datasource.ImportDataSource;

/**
 * Data source described by id, name, description and features; it has no flow.
 */
public class ImportDataSourceMockImpl implements ImportDataSource {

    /**
     * Set once by the constructor; the features array is returned as given.
     */
    private final String id;
    private final String name;
    private final String description;
    private final String[] features;

    public ImportDataSourceMockImpl(String id, String name, String description, String[] features) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.features = features;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String[] getFeatures() {
        return features;
    }

    @Override
    public FlowDefinition buildRetrievalFlowDefinition(String importId, Properties configuration) {
        // No flow is built for any import id or configuration, so a caller gets null instead of a
        // definition.
        return null;
    }

}
