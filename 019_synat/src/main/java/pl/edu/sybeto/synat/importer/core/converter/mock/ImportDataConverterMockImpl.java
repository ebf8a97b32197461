/*
 * Implements ImportDataConverter with fixed values: the id, name and description given to the
 * constructor, an empty feature array and a null conversion flow, so it can be listed as a
 * converter while converting nothing.
 */
package pl.edu.sybeto.synat.importer.core.converter.mock;

import java.util.Properties;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.importer.core.converter.ImportDataConverter;

/**
 * Converter described by id, name and description only; it has no features and no flow.
 */
public class ImportDataConverterMockImpl implements ImportDataConverter {

    private final String id;
    private final String name;
    private final String description;

    public ImportDataConverterMockImpl(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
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
        return new String[0];
    }

    @Override
    public FlowDefinition buildConversionFlowDefinition(String importId, Properties configuration) {
        // No flow is built; importId and configuration are ignored and callers get null.
        return null;
    }

}
