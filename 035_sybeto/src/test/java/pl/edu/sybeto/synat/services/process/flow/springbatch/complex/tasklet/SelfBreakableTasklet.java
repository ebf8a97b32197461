package pl.edu.sybeto.synat.services.process.flow.springbatch.complex.tasklet;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;

import pl.edu.sybeto.synat.services.process.flow.springbatch.complex.business.BusinessService;

/**
 * Calls the business service once a run; finishes after repeatStatus_FINISHEDLimit runs, and asks its step to stop
 * (terminate only) once more than setTerminateOnlyLimit runs were done before the current one.
 */
public class SelfBreakableTasklet implements Tasklet {

    private BusinessService businessService;
    private int repeatStatus_FINISHEDLimit;
    private int setTerminateOnlyLimit;
    private int done;

    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) {
        businessService.processing();
        // done counts the runs before this one. With setTerminateOnlyLimit 1 the third run (done
        // 2) is the first to ask the step to stop, and it still returns a status below.
        if (done > setTerminateOnlyLimit) {
            chunkContext.getStepContext().getStepExecution().setTerminateOnly();
        }
        done++;
        // With repeatStatus_FINISHEDLimit 3 the runs return CONTINUABLE, CONTINUABLE, FINISHED. A
        // limit of 0 or 1 finishes on the first run, and done is never reset between runs.
        return done >= repeatStatus_FINISHEDLimit ? RepeatStatus.FINISHED : RepeatStatus.CONTINUABLE;
    }

    public void setBusinessService(BusinessService businessService) {
        this.businessService = businessService;
    }

    public void setRepeatStatus_FINISHEDLimit(int repeatStatus_FINISHEDLimit) {
        this.repeatStatus_FINISHEDLimit = repeatStatus_FINISHEDLimit;
    }

    public void setSetTerminateOnlyLimit(int setTerminateOnlyLimit) {
        this.setTerminateOnlyLimit = setTerminateOnlyLimit;
    }
}
