package pl.edu.sybeto.synat.logic.importer.runner;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;

/**
 * Starts, resumes and terminates the import and conversion processes of import definitions.
 */
public interface ImportRunner {

    /**
     * @return the id of the started process
     */
    String startImport(ImportDefinition definition);

    /**
     * Starts the conversion of what an import process fetched; of every import of the definition
     * when importProcessId is empty.
     *
     * @return the id of the started process
     */
    String startConversion(ImportDefinition definition, String importProcessId);

    /**
     * Resumes an interrupted process by its id.
     */
    void resumeProcess(String processId);

    /**
     * Terminates a running import or conversion process by its id.
     */
    void terminateProcess(String processId);

    /**
     * @return the status, or null when the process is unknown
     */
    ImportStatus getStatus(String processId);

    /**
     * @return ids of import processes by import definition id
     */
    Map<String, List<String>> listImportProcesses();

    /**
     * @return ids of conversion processes by import definition id
     */
    Map<String, List<String>> listConversionProcesses();

    /**
     * @return the statuses of the definition's import processes (those known)
     */
    List<ImportStatus> getImportStatuses(String definitionId);

    /**
     * @return the statuses of the definition's conversion processes (those known)
     */
    List<ImportStatus> getConversionStatuses(String definitionId);

}
