package pl.edu.sybeto.synat.services.process;

import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;

/**
 * Holds the id of the process the current thread works for; as a listener of a step, the id of
 * the process the step runs in (its job parameter processId).
 */
public class ProcessIdentifierHolder {

    /**
     * Inheritable: a thread started from one that holds an id starts with the same id, but later
     * changes are not shared.
     */
    private final ThreadLocal<String> processId = new InheritableThreadLocal<String>();

    public String getProcessId() {
        return processId.get();
    }

    public void setProcessId(String id) {
        processId.set(id);
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        setProcessId(stepExecution.getJobParameters().getString("processId"));
    }
}
