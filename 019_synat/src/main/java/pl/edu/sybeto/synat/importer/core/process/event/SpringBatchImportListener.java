package pl.edu.sybeto.synat.importer.core.process.event;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;
import org.springframework.batch.core.JobParameters;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary.ImportPhase;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.runner.ImportRunner;

/**
 * Import process listener.
 * 
 *
 */
public class SpringBatchImportListener implements JobExecutionListener {

    /** slf4j logger. */
    protected final Logger log = LoggerFactory.getLogger(getClass());

    private ImportSummaryRepository importSummaryRepository;

    private ImportRunner importRunner;

    private ImportDefinitionRegistry importDefinitionRegistry;

    private ProcessManager processManager;

    /**
     * Defaults to RETRIEVAL. The phase decides which follow-up process afterSuccess starts.
     */
    private ImportPhase phase = ImportPhase.RETRIEVAL;

    /**
     * Method is called before starting job. Here the import summary is created with its basic
     * fields.
     */
    @Override
    public void beforeJob(JobExecution jobExecution) {
        JobParameters jobParameters = jobExecution.getJobParameters();
        String pid = getProcessIdFromJobExecution(jobExecution);
        String definitionId = jobParameters.getString("definitionId");
        // A missing definitionId only logs a warning. The summary is still created, and later no
        // conversion or indexing can be started because no definition is found.
        if (definitionId == null) {
            log.warn("definitionId not defined!");
        }
        log.info("Process [{}] started (definitionid: {}, phase: {} ) ", pid, definitionId, phase);
        importSummaryRepository.createImportSummary(ImportSummary.newImportSummary(pid, definitionId, phase));
    }

    /**
     * The process id is the one the process manager's start returned (its "processId" job
     * parameter), so the import runner finds the process's stats under the summary's id. Every
     * execution of one process shares that id and its summary.
     */
    private String getProcessIdFromJobExecution(JobExecution jobExecution) {
        return jobExecution.getJobParameters().getString("processId");
    }

    /**
     * Method is called when job is finished. It updates summary state. On success it also invokes the
     * conversion process after retrieval, or the indexing process after conversion, if triggered.
     */
    @Override
    public void afterJob(JobExecution jobExecution) {
        String pid = getProcessIdFromJobExecution(jobExecution);
        ImportSummary summary = importSummaryRepository.fetchImportSymmary(pid);
        
        // If beforeJob did not store a summary, it is rebuilt from the job parameters. The start
        // timestamp is cleared because the real start time is not known here.
        if (summary == null) {
            // no summary stored, create one without start timestamp
            JobParameters jobParameters = jobExecution.getJobParameters();
            String definitionId = jobParameters.getString("definitionId");
            summary = ImportSummary.newImportSummary(pid, definitionId, phase);
            summary.setStartTimestamp(null);
        }
        
        // Only terminal outcomes touch the summary. STOPPED and UNKNOWN count as failures, while
        // ABANDONED and in-progress statuses leave it unchanged.
        switch (jobExecution.getStatus()) {
        case ABANDONED:
        case STARTED:
        case STARTING:
        case STOPPING:
            // ignore
            break;
        case STOPPED:
        case UNKNOWN:
        case FAILED:
            afterFailure(summary, jobExecution);
            break;
        case COMPLETED:
            afterSuccess(summary, jobExecution);
            break;
        // Reached only for a status not listed above.
        default:
            throw new GeneralServiceException("Unknown job execution status {}", jobExecution.getStatus());
        }
        log.info("Process [{}], phase {}: {}", pid, summary.getPhase(), summary.getState());

    }

    /**
     * Invoked when job is finished with success status.
     * 
     * → update summary status
     * → invoke conversion process (if we just finished import and conversion was declared in import definition)
     * → invoke indexing mechanism (if we just finished conversion and indexing trigger was declared in import definition)
     * @param summary summary is updated
     */
    private void afterSuccess(ImportSummary summary, JobExecution jobExecution) {
        // The summary is stored as finished before any follow-up process starts, so a failure to
        // start one does not undo the finished state.
        summary.makeFinished();
        importSummaryRepository.updateImportSummary(summary);

        // Any other phase starts no follow-up process.
        if (phase == ImportPhase.RETRIEVAL) {
            executeConversionProcess(jobExecution);
        } else if (phase == ImportPhase.CONVERSION) {
            executeIndexProcess(jobExecution);
        }
    }

    /**
     * It starts indexing mechanism. Called after <b>phase == ImportPhase.CONVERSION</b> has finished.
     */
    private void executeIndexProcess(JobExecution jobExecution) {
        ImportDefinition importDefinition = getImportDefinition(jobExecution);
        if (importDefinition == null) {
            return; // ImportDefinition does not exist
        }
        // A blank value disables indexing. A non-blank value is passed to the process manager as
        // the process to start.
        if (StringUtils.isNotBlank(importDefinition.getTriggerIndexingAfterImport())) {
            Map<String, String> auxParams = new HashMap<String, String>();
            auxParams.put("indexService.serviceId", "Index");
            auxParams.put("contentEditorService.serviceId", "content-editor");
            auxParams.put("plainTextEnriching", "false");
            // process id of the conversion that just completed
            auxParams.put("converterId", getProcessIdFromJobExecution(jobExecution));

            processManager.start(importDefinition.getTriggerIndexingAfterImport(), auxParams);
        }
    }

    /**
     * Invoked in case job finishes with failure status. 
     */
    private void afterFailure(ImportSummary summary, JobExecution jobExecution) {
        summary.makeFailed();
        importSummaryRepository.updateImportSummary(summary);
    }

    /**
     * This method invokes conversion of documents fetched during <b>phase == ImportPhase.RETRIEVAL</b>.
     */
    private void executeConversionProcess(JobExecution jobExecution) {
        ImportDefinition importDefinition = getImportDefinition(jobExecution);
        if (importDefinition == null) {
            return; // ImportDefinition does not exist
        }
        if (importDefinition.getTriggerConversionAfterImport()) {
            // conversion of the documents of this import (its process id)
            importRunner.startConversion(importDefinition, getProcessIdFromJobExecution(jobExecution));
        }
    }

    /**
     * Returns null when the job has no definitionId parameter. Callers treat null as nothing to
     * start.
     */
    private ImportDefinition getImportDefinition(JobExecution jobExecution) {
        JobParameters jobParameters = jobExecution.getJobParameters();
        String jobDefinitionId = jobParameters.getString("definitionId");
        if (jobDefinitionId == null) {
            return null;
        }
        return importDefinitionRegistry.fetchDefinition(jobDefinitionId);

    }

    // ///////////////// SETTERS //////////////////////

    @Required
    public void setImportSummaryRepository(ImportSummaryRepository importSummaryRepository) {
        this.importSummaryRepository = importSummaryRepository;
    }
    
    @Required
    public void setPhase(ImportPhase phase) {
        this.phase = phase;
    }

    @Required
    public void setImportRunner(ImportRunner importRunner) {
        this.importRunner = importRunner;
    }

    @Required
    public void setImportDefinitionRegistry(ImportDefinitionRegistry importDefinitionRegistry) {
        this.importDefinitionRegistry = importDefinitionRegistry;
    }

    /**
     * @param processManager the processManager to set
     */
    @Required
    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

}
