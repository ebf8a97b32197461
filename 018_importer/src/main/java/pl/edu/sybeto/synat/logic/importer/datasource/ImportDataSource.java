package pl.edu.sybeto.synat.logic.importer.datasource;

import java.util.Properties;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.importer.core.common.ImporterComponent;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;

/**
 * Source of imported documents: the properties it takes and the flow that retrieves.
 */
public interface ImportDataSource extends ImporterComponent {

    Set<ImporterProperty> getImporterProperties();

    /**
     * Builds the retrieval flow for the import with the given id, from the definition's data
     * source configuration.
     */
    FlowDefinition buildRetrievalFlowDefinition(String importId, Properties configuration);

}
