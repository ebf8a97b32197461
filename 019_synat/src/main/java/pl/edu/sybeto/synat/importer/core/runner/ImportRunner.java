package pl.edu.sybeto.synat.importer.core.runner;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.importer.core.registry.model.ImportDefinition;

/**
 * Service for running import process. 
 *
 */
public interface ImportRunner {

    /** 
     * Starts import process with specified definition.
     * 
     * @param importDefinition 
     *      definition of import
     * @return
     *      identifier of started process
     */
    String startImport(ImportDefinition importDefinition);
    
    /** 
     * Starts conversion process.
     * 
     * @param definition 
     *      definition of conversion
     * @param onlyRemaining 
     *      specifies if only new document are processed
     * @return
     *      identifier of started process
     */
    String startConversion(ImportDefinition definition, boolean onlyRemaining, String processId);
    
    /**
     * Both request methods ask for a conversion rather than starting a process now. True means the
     * request was made; false means it was refused.
     */
    boolean requestDefinitionConversion(ImportDefinition def);
    /**
     * This one targets a single import process, but whether the request is allowed is decided by
     * the definition.
     */
    boolean requestProcessConversion(ImportDefinition def, String processId);
    
    /**
     * Suspends import process.
     * 
     * @param processId
     * @return
     */
    String suspendImport(String processId);
    
    /**
     * Resumes import process that was suspended.
     * 
     * @param resumptionToken
     */
    void resumeImport(String resumptionToken);
    
    /**
     * Cancels import process.
     * 
     * @param processId
     */
    void cancelImport(String processId);
    
    /**
     * Gets status of {@link ImportStatus}.
     * 
     * @param processId
     * @return
     */
    ImportStatus getStatus(String processId);
    
    /**
     * Gets list of started import processes. 
     * 
     * @return List of import processes. 
     */
    Map<String,List<String>> listImportProcesses();
    
    /**
     * Gets list of started conversion processes. 
     * 
     * @return List of conversion processes. 
     */
    Map<String,List<String>> listConversionProcesses();
}
