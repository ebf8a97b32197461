package pl.edu.sybeto.synat.services.process.node.wrapper.springbatch;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.springframework.batch.core.JobParameter;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.listener.StepExecutionListenerSupport;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.manager.springbatch.ProcessManagerWithoutFlowRegister;

/**
 * Base of the wrappers that run an old-API node as a step item handler: before the step, the
 * node's process context is made of the job parameters (the process id and the rest as auxiliary
 * parameters). Spring Batch registers a reader, processor or writer that is a step listener by
 * itself.
 */
public abstract class NodeStepListener extends StepExecutionListenerSupport {

    /**
     * Null until beforeStep has run, and rebuilt for each step.
     */
    protected ProcessContext context;

    @Override
    public void beforeStep(StepExecution stepExecution) {
        Map<String, Serializable> auxParams = new HashMap<String, Serializable>();
        for (Map.Entry<String, JobParameter> parameter : stepExecution.getJobParameters().getParameters().entrySet()) {
            // Every job parameter goes in, the process id too. The cast holds for the String,
            // Long, Double and Date values a JobParameter carries.
            auxParams.put(parameter.getKey(), (Serializable) parameter.getValue().getValue());
        }
        String processId = stepExecution.getJobParameters().getString(ProcessManagerWithoutFlowRegister.PROCESS_ID_PARAMETER);
        // Without a process id parameter, the job execution id is used as a string, e.g. execution
        // 42 gives "42".
        context = new ProcessContext(processId != null ? processId : String.valueOf(stepExecution.getJobExecutionId()), auxParams);
    }
}
