/*
 * Keeps an import summary record in step with a process's lifecycle, keyed by the process id.
 * handleStarted creates the record with state INCOMPLETE, a start time and the definitionId taken
 * from the context's auxiliary parameters. handleFinished and handleInterrupted fetch the record
 * for the same pid, set FINISHED or FAILED and an end time, and write it back. For a given pid,
 * start must therefore come before finish or interruption. The repository must be injected first,
 * and afterPropertiesSet asserts that it is.
 */
package pl.edu.sybeto.synat.services.process.event;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.ImportState;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Handler processes import summary's data flow.
 * 
 *
 */
public class ImportSummaryProcessEventHandler implements ProcessEventHandler, InitializingBean {

    protected final Logger log = LoggerFactory.getLogger(getClass());
    
    private ImportSummaryRepository importSummaryRepository;
    
    /**
     * Creates import summary at processor start.
     * 
     */
    @Override
    public void handleStarted(String pid, ProcessContext context) {
        log.info("Handling started for process: {} ", pid);
        
        // The cast requires the aux parameter to be a String or absent; any other type throws
        // ClassCastException. A missing value is stored as a null data definition.
        String definitionId = (String) context.getAuxParam("definitionId"); 
        
        log.info("definitionid: {} ", definitionId);
        
        ImportSummary summary = new ImportSummary();
        summary.setId(pid);
        summary.setStartTimestamp(new Date());
        summary.setState(ImportState.INCOMPLETE);
        summary.setUsedDataDefinition(definitionId);
        
        // The record created here is the one the later handlers fetch by pid.
        importSummaryRepository.createImportSummary(summary);
        
    }

    /**
     * Updates import summary at processor finish.
     * 
     */
    @Override
    public void handleFinished(String pid) {
        log.info("Handling finished for process: {}", pid);
        // Depends on handleStarted having already created a record under this pid.
        ImportSummary summary = importSummaryRepository.fetchImportSymmary(pid);
        
        summary.setState(ImportState.FINISHED);
        summary.setEndTimestamp(new Date());

        importSummaryRepository.updateImportSummary(summary);
        
    }

    /**
     * Updates import summary at processor interruption.
     * 
     */
    @Override
    public void handleInterrupted(String pid) {
        log.info("Handling interrupted for process: {}", pid);
        ImportSummary summary = importSummaryRepository.fetchImportSymmary(pid);
        
        // An interruption is recorded with the same FAILED state that the batch listener uses for
        // failed jobs.
        summary.setState(ImportState.FAILED);
        summary.setEndTimestamp(new Date());

        importSummaryRepository.updateImportSummary(summary);
    }
    
    public void setImportSummaryRepository(ImportSummaryRepository importSummaryRepository) {
        this.importSummaryRepository = importSummaryRepository;
    }


    @Override
    public void afterPropertiesSet() {
        // Fails at startup rather than on the first event if no repository was wired.
        Assert.notNull(importSummaryRepository, "importSummaryRepository required");
        
    }

}
