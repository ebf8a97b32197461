package pl.edu.sybeto.synat.importer.core.datasource;

import java.util.Properties;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.importer.core.common.ImporterComponent;

/**
 * Source of imported documents; gives the flow that retrieves them.
 */
public interface ImportDataSource extends ImporterComponent {

    /**
     * Builds the flow that retrieves the documents of the given import; the mock data source
     * returns null.
     */
    FlowDefinition buildRetrievalFlowDefinition(String importId, Properties configuration);

}
