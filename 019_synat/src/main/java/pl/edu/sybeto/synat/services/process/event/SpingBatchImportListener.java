/*
 * Maintains the same import summary lifecycle for Spring Batch jobs, driven by job listener
 * callbacks instead of process events. beforeJob reads pid and definitionId from the job
 * parameters and creates an INCOMPLETE record with a start time. afterJob maps the job's
 * BatchStatus to a final ImportState, fetches the record by pid, sets the state and an end time,
 * and updates it. Both callbacks must see the same pid parameter, because that pid links the
 * record across them. afterPropertiesSet checks that a repository was injected.
 */
package pl.edu.sybeto.synat.services.process.event;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;
import org.springframework.batch.core.JobParameters;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.ImportState;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;

/**
 * Handler processes import summary's data flow for spring batch.
 * 
 *
 */
public class SpingBatchImportListener implements JobExecutionListener, InitializingBean{

    protected final Logger log = LoggerFactory.getLogger(getClass());
    
    private ImportSummaryRepository importSummaryRepository;

    /**
     * Creates import summary at processor start.
     * 
     */
	@Override
	public void beforeJob(JobExecution jobExecution) {
        
        JobParameters jobParameters = getJobParameters(jobExecution);
        
        // Both values are read as string job parameters; pid becomes the summary id that afterJob
        // later looks up.
        String pid = jobParameters.getString("pid");
        String definitionId = jobParameters.getString("definitionId"); 

        // A missing definitionId is only logged; the summary is still created, with a null data
        // definition.
        if (definitionId == null) {
        	log.warn("definitionId not defined!");
        }
        
        log.info("Process [{}] started (definitionid: {} ) ", pid, definitionId);
        
        ImportSummary summary = new ImportSummary();
        summary.setId(pid);
        summary.setStartTimestamp(new Date());
        summary.setState(ImportState.INCOMPLETE);
        summary.setUsedDataDefinition(definitionId);
        
        importSummaryRepository.createImportSummary(summary);
	}

    /**
     * Updates import summary at processor finish.
     * 
     */
	@Override
    public void afterJob(JobExecution jobExecution) {
		ImportState state;
		
	    // COMPLETED maps to FINISHED; FAILED, STOPPED and ABANDONED map to FAILED. Any other status
	    // throws before the summary is fetched, so its record stays INCOMPLETE with no end time.
	    if (jobExecution.getStatus() == BatchStatus.COMPLETED) {
	    	state = ImportState.FINISHED;
	    }
	    else if (jobExecution.getStatus() == BatchStatus.FAILED
	    		|| jobExecution.getStatus() == BatchStatus.STOPPED
	    		|| jobExecution.getStatus() == BatchStatus.ABANDONED) {
	    	state = ImportState.FAILED;
	    }
	    else {
	    	// For example, a status of UNKNOWN ends up here, and the exception propagates out of
	    	// afterJob to the batch framework.
	    	throw new GeneralServiceException("Unknown status {}", jobExecution.getStatus());
	    }

	    
	    // The parameters are read only once the state is known, so an unmapped status never
	    // touches the repository.
	    JobParameters jobParameters = getJobParameters(jobExecution);
	    
	    String pid = jobParameters.getString("pid");
        log.info("Process [{}] {}", pid, state);
		// Depends on beforeJob having created a record under the same pid.
		ImportSummary summary = importSummaryRepository.fetchImportSymmary(pid);
        
        summary.setState(state);
        summary.setEndTimestamp(new Date());

        
        importSummaryRepository.updateImportSummary(summary);
        
	}

	/**
	 * The one place both callbacks use to read job parameters.
	 */
	private JobParameters getJobParameters(JobExecution jobExecution) {
		return jobExecution.getJobParameters(); 
	}
	 
	public void setImportSummaryRepository(
			ImportSummaryRepository importSummaryRepository) {
		this.importSummaryRepository = importSummaryRepository;
	}


    @Override
    public void afterPropertiesSet() {
        // Fails at startup rather than on the first job if no repository was wired.
        Assert.notNull(importSummaryRepository, "importSummaryRepository required");
        
    }
	
}
