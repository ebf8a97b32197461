/*
 * Starts and tracks import runs and conversion runs through a ProcessManager. For either kind it
 * resolves the data source or converter named by an ImportDefinition, defines that component's
 * flow under the definition id, merges configuration into init parameters and starts a process.
 * Import process ids are read back from stored import summaries, while conversion process ids live
 * only in an in-memory map filled by startConversion. Guards refuse to start anything for a
 * definition that has an import or conversion process still starting or running.
 */
package pl.edu.sybeto.synat.importer.core.runner.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.SimpleProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.importer.core.converter.ImportDataConverter;
import pl.edu.sybeto.synat.importer.core.datasource.ImportDataSource;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;
import pl.edu.sybeto.synat.importer.core.model.StatusMapper;
import pl.edu.sybeto.synat.importer.core.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.importer.core.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.importer.core.runner.ImportRunner;
import pl.edu.sybeto.synat.importer.core.runner.ImportStatus;
import pl.edu.sybeto.synat.importer.core.runner.exception.StartingProcessException;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequestListener;

public class ImportRunnerImpl implements ImportRunner, InitializingBean, ImportRequestListener {

    private static final String INVALID_PROCESS_ID_FOR_DEFINITION = "Invalid processId '{}' for definition '{}'";
    private static final String PROCESSING_STATUS_FOR_PROCESS_NOT_FOUND_ACUARING_FROM_DATA_REPOSITORY = "Processing status for process {} not found, acuaring from DataRepository.";
    private static final String PROCESSING_STATS_FOR_PROCESS_NOT_AVAILABLE = "Processing stats for process {} not available";
    private static final String DATA_REPOSITORY_REQUIRED = "dataRepository required";
    private static final String IMPORT_SUMMARY_REPOSITORY_REQUIRED = "importSummaryRepository required";
    private static final String IMPORT_COMPONENT_REGISTRY_REQUIRED = "importComponentRegistry required";
    private static final String PROCESS_MANAGER_REQUIRED = "processManager required";
    private static final int FETCH_LIMIT_GLOBAL = 1000;
	protected Logger logger = LoggerFactory.getLogger(ImportRunnerImpl.class);

    protected ProcessManager processManager;
    protected ImportComponentRegistry importComponentRegistry;

    private ImportDefinitionRegistry importDefinitionRegistry;
    
    /**
     * Maps a definition id to the ids of conversion processes started by this instance, in start
     * order; being in memory only, it holds nothing about conversions started before this object
     * existed.
     */
    private final Map<String, List<String>> conversionProcesses = new HashMap<String, List<String>>();
   
	private DataRepository dataRepository;
    
	private ImportSummaryRepository importSummaryRepository;
    
	@Override
	public String startImport(ImportDefinition definition) {
		return startImport(definition,null);
	}
	
    /**
     * Shared by the direct call, which passes no extra parameters, and by fireImport. The guard
     * runs before anything is defined, and the flow must be defined under the definition id before
     * start uses that same id.
     */
    private String startImport(ImportDefinition definition, Properties extraInitParameters) {
		if (!canStartImport(definition.getId())){
			throw new StartingProcessException(definition.getId());
		}
		
		ImportDataSource source = importComponentRegistry.getDataSource(
                definition.getDataSourceId());
		

        // Both arguments are passed as null; the definition's configuration reaches the process
        // through the init parameters below.
        FlowDefinition flowDefinition =
                source.buildRetrievalFlowDefinition(null, null);
		
		processManager.defineFlow(definition.getId(),flowDefinition);
		
		

		// Later puts overwrite earlier ones: extra request properties first, then data source
		// configuration, then definitionId. For example request properties {set=A} with
		// configuration {set=B} start the process with set=B, and a "definitionId" key from either
		// source is replaced by the definition's own id.
		Map<String,Serializable> initParameters = new HashMap<String, Serializable>();
		if (extraInitParameters!=null){
			for (Map.Entry<Object, Object> e: extraInitParameters.entrySet()) {
				initParameters.put((String)e.getKey(), (Serializable) e.getValue());
			}
		}
		for (Object name: definition.getDataSourceConfiguration().keySet()){
			initParameters.put((String) name, definition.getDataSourceConfiguration().getProperty((String) name));
		}
		initParameters.put("definitionId", definition.getId());
		return processManager.start(definition.getId(), initParameters);
    }


    @Override
	public String startConversion(ImportDefinition definition, boolean onlyRemaining,String importProcessId) {
		// A non-empty importProcessId must be one of the import summaries recorded for this
		// definition, otherwise a GeneralServiceException carrying the id and the definition id is
		// thrown before any flow is defined.
		if (!StringUtils.isEmpty(importProcessId) && !listImportProcesses().get(definition.getId()).contains(importProcessId)){
			throw new GeneralServiceException(INVALID_PROCESS_ID_FOR_DEFINITION, importProcessId, definition.getId());
		}
		// Requires at least one recorded import for the definition and no import or conversion of
		// it starting or running.
		if (!canStartConversion(definition.getId())){
			throw new StartingProcessException(definition.getId());
		}
	
		ImportDataConverter source = importComponentRegistry.getConverter(
                definition.getDataConverterId());
	
	
        FlowDefinition flowDefinition =
                source.buildConversionFlowDefinition(null, null);
	
		
		processManager.defineFlow(definition.getId(), flowDefinition);
 	
		
		Map<String,Serializable> initParameters = new HashMap<String, Serializable>();
 
		// Converter configuration goes in first, so onlyRemaining (stored as a Boolean) and
		// definitionId replace any same-named configuration keys.
		for (Object name: definition.getDataConverterConfiguration().keySet()){
			initParameters.put((String) name, definition.getDataConverterConfiguration().getProperty((String) name));
		}
		initParameters.put("onlyRemaining", onlyRemaining);
		initParameters.put("definitionId", definition.getId());
		
		if (!StringUtils.isEmpty(importProcessId)){
			initParameters.put("importId", importProcessId);
		}
		
		String processId = processManager.start(definition.getId(), initParameters);
		
		// The list is created on first use and the new id is recorded after start, so later guard
		// calls see this conversion while it is starting or running.
		if (conversionProcesses.get(definition.getId()) == null){
			conversionProcesses.put(definition.getId(),new ArrayList<String>());
		}
		
		conversionProcesses.get(definition.getId()).add(processId);
		
		
	    return processId;
    }


	@Override
	public boolean requestDefinitionConversion(ImportDefinition definition) {
		// Uses the conversion-start guard but only asks the repository to schedule conversion;
		// false means nothing was requested.
		if(!canRequestConversion(definition.getId())){
			return false;
		}
		dataRepository.requestConversionForDatasourceDefinition(definition.getId());
		return true;
	}


	@Override
	public boolean requestProcessConversion(ImportDefinition definition,String importProcessId) {
		if(!canRequestConversion(definition.getId())){
			return false;
		}
		dataRepository.requestConversionForImport(importProcessId);
		return true;
	}

	@Override
    public String suspendImport(String processId) {
        // not supported operation
        return null;
    }

    @Override
    public void resumeImport(String resumptionToken) {
        // not supported operation
    }

    @Override
    public void cancelImport(String processId) {
        processManager.interrupt(processId);
    }

    @Override
    public ImportStatus getStatus(String importId) {
        // Live stats from the process manager take precedence; the stored summary is read only
        // when the manager has none, and null is returned if there is no summary either.
        ProcessStats processStats = processManager.getProcessStats(importId);
    	if (processStats == null){
    		logger.info(PROCESSING_STATUS_FOR_PROCESS_NOT_FOUND_ACUARING_FROM_DATA_REPOSITORY, importId);
    		ImportSummary importSummary = importSummaryRepository.fetchImportSymmary(importId);
    		if (importSummary == null){
    			return null;
    		}
    		// The status is mapped from the stored state through StatusMapper, start and end come
    		// from getTime of the summary timestamps, and end is 0 while the summary has no end
    		// timestamp.
    		processStats = new SimpleProcessStats(importId, StatusMapper.map.get(importSummary.getState()), 
    				importSummary.getStartTimestamp().getTime(), 
    				importSummary.getEndTimestamp()!=null ? importSummary.getEndTimestamp().getTime() : 0L, 0 );
    	}
        return new ImportStatusImpl(processStats);
    }

    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }
    
    
    public void setImportComponentRegistry(
            ImportComponentRegistry importComponentRegistry) {
        this.importComponentRegistry = importComponentRegistry;
    }


	@Override
	public Map<String, List<String>> listImportProcesses() {
		
		// Pages through all stored summaries 1000 at a time until the offset reaches the reported
		// total. For a total of 2500, offsets 0, 1000 and 2000 are read and the loop stops when i
		// reaches 3; a total of 0 still costs one query. The long cast keeps i*FETCH_LIMIT from
		// overflowing int in the test.
		int FETCH_LIMIT=1000;
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		int i=0;
		CountableResult<ImportSummary> imports;
		do {
			
			imports = importSummaryRepository.queryImports(i*FETCH_LIMIT, FETCH_LIMIT);
					
			for (ImportSummary summary: imports.getItems()){
				// Null entries are skipped; summaries are grouped by the definition they used, in
				// the order the repository returns them.
				if (summary != null){
					if (result.get(summary.getUsedDataDefinition()) == null) {
						result.put(summary.getUsedDataDefinition(), new ArrayList<String>());
						
					}
					result.get(summary.getUsedDataDefinition()).add(summary.getId());
				}
			}
			i++;
		} while ((long) i*FETCH_LIMIT < imports.getTotalCount());

		
		return result;
	}


	@Override
	public Map<String, List<String>> listConversionProcesses() {
		// Returns the live internal map, so callers see later additions and any change they make
		// also changes what the start guards check.
		return conversionProcesses;
	}
	
	/**
	 * Blocks a start while any import or conversion process of the same definition is STARTING or
	 * RUNNING; a process id for which the manager has no stats counts as not running. Each call
	 * rereads all summaries through listImportProcesses.
	 */
	private boolean canStartImport(String importDefinitionId) {
		Map<String, List<String>> importProcessesMap = listImportProcesses();
		if (importProcessesMap.get(importDefinitionId) !=null){
			for (String importProcessId : importProcessesMap.get(importDefinitionId)){
				ProcessStats stats = processManager.getProcessStats(importProcessId);
				if (stats != null && (stats.getStatus() == StatusType.STARTING || stats.getStatus()==StatusType.RUNNING)){
					return false;
				}
			}
		}
		
		
		Map<String, List<String>> converterProcessesMap = listConversionProcesses();
		if (converterProcessesMap.get(importDefinitionId) !=null){
			for (String converterProcessId : converterProcessesMap.get(importDefinitionId)){
				ProcessStats stats = processManager.getProcessStats(converterProcessId);
				if (stats != null && (stats.getStatus() == StatusType.STARTING || stats.getStatus()==StatusType.RUNNING)){
					return false;
				}
			}
		}
		
		return true;
	}
	
	private boolean canStartConversion(String importDefinitionId) {
		if (!listImportProcesses().containsKey(importDefinitionId)){
			return false;
		}
		return canStartImport(importDefinitionId);
	}
	
	
	/**
	 * Delegates to canStartConversion, so requesting a conversion is allowed exactly when starting
	 * one would be.
	 */
	private boolean canRequestConversion(String importDefinitionId) {
		return (canStartConversion(importDefinitionId));
		
	}


	/**
	 * @param dataRepository the dataRepository to set
	 */
	public void setDataRepository(DataRepository dataRepository) {
		this.dataRepository = dataRepository;
	}

	/**
	 * @param importSummaryRepository the importSummaryRepository to set
	 */
	public void setImportSummaryRepository(
			ImportSummaryRepository importSummaryRepository) {
		this.importSummaryRepository = importSummaryRepository;
	}
	
	
	@Override
	public void afterPropertiesSet() {
		Assert.notNull(processManager, PROCESS_MANAGER_REQUIRED);
		Assert.notNull(importComponentRegistry, IMPORT_COMPONENT_REGISTRY_REQUIRED);
		Assert.notNull(dataRepository, DATA_REPOSITORY_REQUIRED);
		Assert.notNull(importSummaryRepository,IMPORT_SUMMARY_REPOSITORY_REQUIRED);

	}

	
	
	@Override
	public void fireImport(ImportRequest importRequest) {
		// The definition is looked up by the request's id, and the request's properties become
		// extra init parameters that the data source configuration overrides on shared keys.
		ImportDefinition importDefinition = importDefinitionRegistry.fetchDefinition(importRequest.getImportDefinitionId());
		startImport(importDefinition, importRequest.getProperties());
		
	}


	public void setImportDefinitionRegistry(
			ImportDefinitionRegistry importDefinitionRegistry) {
		this.importDefinitionRegistry = importDefinitionRegistry;
	}

}
