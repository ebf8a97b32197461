package pl.edu.sybeto.synat.logic.importer.converter;

import java.util.Set;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.importer.core.common.ImporterComponent;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;

/**
 * Converter of imported documents: the properties it takes and the flow that converts.
 */
public interface ImportDataConverter extends ImporterComponent {

    /**
     * The properties a definition's converter configuration may hold.
     */
    Set<ImporterProperty> getImporterProperties();

    /**
     * Builds the conversion flow. Unlike the data source's retrieval flow, it takes no
     * configuration.
     */
    FlowDefinition buildConversionFlowDefinition();

}
