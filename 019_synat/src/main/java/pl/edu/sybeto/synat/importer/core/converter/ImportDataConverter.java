package pl.edu.sybeto.synat.importer.core.converter;

import java.util.Properties;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.importer.core.common.ImporterComponent;

/**
 * Converter of imported documents; gives the flow that converts them.
 */
public interface ImportDataConverter extends ImporterComponent {

    /**
     * Builds the flow that converts the documents of the given import. It may be null, as the mock
     * converter returns.
     */
    FlowDefinition buildConversionFlowDefinition(String importId, Properties configuration);

}
