package pl.edu.sybeto.synat.services.process.node.wrapper.springbatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.batch.core.ChunkListener;
import org.springframework.batch.core.scope.context.ChunkContext;

/**
 * A chunk listener that binds the contextual step data to MDC so it can be output
 * within log events throughout chunk processing.
 *
 */
public class MDCBindingListener implements ChunkListener {

    protected Logger logger = LoggerFactory.getLogger(MDCBindingListener.class);

    @Override
    public void afterChunk(ChunkContext context) {
        unbindContext();
    }

    /**
     * Also clears the keys on the error path, so a failed chunk does not leave its job name and id
     * on the thread for later log events.
     */
    @Override
    public void afterChunkError(ChunkContext context) {
        unbindContext();
    }

    @Override
    public void beforeChunk(ChunkContext context) {
        bindContext(context);
    }

    /**
     * Binds the context to MDC.
     */
    protected void bindContext(ChunkContext context) {
        MDC.put(MDCBatchPropertyKeys.JOB_NAME, context.getStepContext().getJobName());
        // String concatenation turns the Long id into text; a null id would be logged as "null".
        MDC.put(MDCBatchPropertyKeys.JOB_EXECUTION_ID, "" + context.getStepContext().getStepExecution().getJobExecutionId());
    }

    /**
     * Unbinds the context from MDC.
     */
    protected void unbindContext() {
        MDC.remove(MDCBatchPropertyKeys.JOB_NAME);
        MDC.remove(MDCBatchPropertyKeys.JOB_EXECUTION_ID);
    }
}
