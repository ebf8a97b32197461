package pl.edu.sybeto.synat.importer.core.converter.impl;

import java.util.Collections;
import java.util.Properties;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.importer.core.converter.ImportDataConverter;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;
import pl.edu.sybeto.synat.services.process.FlowDefinitionFactory;

/**
 * Default {@link ImportDataConverter} implementation with single flow definition.
 * 
 * 
 */
public class ImportDataConverterImpl implements ImportDataConverter, pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter {
    
    /** id of this converter */
    private final String id;
    
    /** name of this converter */
    private final String name;

    /** description of this converter */
    private final String description;

    /** supported features by this importer */
    private final String[] features;

    /** factory creating flow definition used by importer */
    private final FlowDefinitionFactory flowDefinition;

    /** properties the importer UI asks for when this converter is chosen */
    private Set<ImporterProperty> importerProperties = Collections.emptySet();

    
    
    /**
     * Creates a new default {@link ImportDataConverter} implementation.
     * 
     * @param id
     *            id of this converter
     * @param name
     *            name of this converter
     * @param description
     *            description of this converter
     * @param features 
     *            the supported features by this importer
     * @param flowDefinition
     *            flow definition of this converter
     */
    public ImportDataConverterImpl(String id, String name, String description, String[] features, FlowDefinitionFactory flowDefinition) {
        // Arguments are stored as given, with no null checks.
        this.id = id;
        this.name = name;
        this.description = description;
        this.features = features;
        this.flowDefinition = flowDefinition;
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
        // Returns the array passed to the constructor, not a copy, so changes made by a caller are
        // seen by every later caller.
        return features;
    }

    @Override
    public FlowDefinition buildConversionFlowDefinition(String importId, Properties configuration) {
        // Every call asks the factory for a new definition, so the flow depends only on the
        // factory given to the constructor.
        return flowDefinition.buildDefinition();
    }

    @Override
    public FlowDefinition buildConversionFlowDefinition() {
        return flowDefinition.buildDefinition();
    }

    @Override
    public Set<ImporterProperty> getImporterProperties() {
        return importerProperties;
    }

    public void setImporterProperties(Set<ImporterProperty> importerProperties) {
        this.importerProperties = importerProperties;
    }

}
