/*
 * Keeps a watermark for incremental HBase BWMeta imports across job runs. Before a step it records
 * the current time in the job-scope context. It also copies the stored last timestamp into the job
 * execution context, where BWMetaHbaseReader reads it as the lower bound of its scan. After a step
 * that ended no worse than COMPLETED, it saves the recorded time into the persistent state map.
 * The state map reaches these methods only through the parent's startup and finish callbacks.
 */
package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;

import pl.edu.sybeto.synat.importer.core.trigger.TriggerJobExecutionListener;
import pl.edu.sybeto.synat.process.common.node.scope.JobScopeContext;

/**
 * Import state maintainer for BWMeta HBase importer.
 * Remembers the timestamp at which the last successful import started and
 * enables to import only data added after it.
 *
 */
public class BWMetaHBaseImportTriggerStateExecutionListener extends TriggerJobExecutionListener implements StepExecutionListener {

    private JobScopeContext context;

    /**
     * Fetches the lastTimestamp after the last successful job and stores
     * it in the current execution
     */
    protected void processBeforeStep(Map<String, String> stateMap, StepExecution execution) {
        Map<String, Object> executionContext = context.getContext(execution.getJobExecution());
        // This marker makes the setup run once per job execution, so later steps keep the first
        // recorded start time.
        if (executionContext.containsKey("initialization_status")) {
            return;
        }
        String lastTimestamp = stateMap.get("BWMetaHBase_lastTimestamp");
        // Taken before reading begins, so rows written while the import runs carry later
        // timestamps and fall inside the next run's scan.
        executionContext.put("BWMetaHBase_currentTimestamp", System.currentTimeMillis());

        executionContext.put("initialization_status", true);

        // A blank or missing value leaves the key unset; the reader then defaults to 0 and scans
        // all rows.
        if (!StringUtils.isBlank(lastTimestamp)) {
            execution.getJobExecution().getExecutionContext().putLong("BWMetaHBase_lastTimestamp", Long.parseLong(lastTimestamp));
        }
    }

    /**
     * Stores the currentTimestamp in the state map
     */
    protected void processAfterStep(Map<String, String> stateMap, StepExecution execution) {
        // ExitStatus compares by severity, so FAILED and other statuses ranked above COMPLETED
        // leave the stored watermark unchanged.
        if (execution.getExitStatus().compareTo(ExitStatus.COMPLETED) > 0) {
            return;
        }
        Map<String, Object> executionContext = context.getContext(execution.getJobExecution());

        // Example: a run that started at 1000 ms stores "1000", and the next run scans from
        // timestamp 1000 up to Long.MAX_VALUE.
        long currentTimestamp = (long) executionContext.get("BWMetaHBase_currentTimestamp");
        stateMap.put("BWMetaHBase_lastTimestamp", String.valueOf(currentTimestamp));
    }

    public void setContext(JobScopeContext context) {
        this.context = context;
    }

    @Override
    public void beforeStep(final StepExecution stepExecution) {
        Map<String, Object> executionContext = context.getContext(stepExecution.getJobExecution());
        startup(stepExecution.getJobParameters(), executionContext, stateMap -> {
            processBeforeStep(stateMap, stepExecution);
        });
    }

    @Override
    public ExitStatus afterStep(final StepExecution stepExecution) {
        Map<String, Object> executionContext = context.getContext(stepExecution.getJobExecution());
        return finish(stepExecution.getJobParameters(), executionContext, stateMap -> {
            processAfterStep(stateMap, stepExecution);
        });
    }

}
