package pl.edu.sybeto.synat.importer.direct.sources.common.impl.state;

import java.util.Collections;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.batch.core.ChunkListener;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.batch.core.listener.CompositeChunkListener;

/**
 * Aspect that intercetps every creation of State object and makes sure that
 * it will be notified about before and after chunk actions.
 * 
 *
 */
@Aspect
public class ChunkAwareStateAspect extends CompositeChunkListener implements
        StepExecutionListener {

    /**
     * After state object is created register it as {@link ChunkListener}. 
     * 
     * @param state newly created state object
     */
    @AfterReturning(returning = "state", pointcut = "execution (State pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.StateFactory.createState())")
    public void afterCreatingState(State state) {
        // Only states that implement ChunkListener receive the per-chunk callbacks; other states
        // are ignored.
        if (state instanceof ChunkListener) {
            register((ChunkListener) state);
        }
    }


    /*
     * (non-Javadoc)
     * @see org.springframework.batch.core.StepExecutionListener#beforeStep(org.springframework.batch.core.StepExecution)
     */
    public void beforeStep(StepExecution stepExecution) {
        
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.batch.core.StepExecutionListener#afterStep(org.springframework.batch.core.StepExecution)
     */
    public ExitStatus afterStep(StepExecution stepExecution) {
        // Listeners are dropped after every step, so states created in one step are not kept or
        // notified in later steps.
        setListeners(Collections.emptyList());
        return stepExecution.getExitStatus();
    }
 }
