/*
 * Tasklet that appends its job and step name to the shared static list of TaskletResultHolder and
 * finishes at once.
 */
package pl.edu.sybeto.synat.services.process.flow.springbatch.complex.tasklet;

import java.util.ArrayList;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;

/**
 * A step of the complex job: adds "job:step" to the report lines.
 */
public class ReportingTasklet implements Tasklet {

    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) {
        // Creating the list and adding to it run under one lock, so parallel steps cannot each
        // create a list and lose lines.
        synchronized (TaskletResultHolder.class) {
            if (TaskletResultHolder.sentRaportLines == null) {
                TaskletResultHolder.sentRaportLines = new ArrayList<String>();
            }
            TaskletResultHolder.sentRaportLines.add(chunkContext.getStepContext().getJobName() + ":" + chunkContext.getStepContext().getStepName());
        }
        // FINISHED makes the step run this tasklet only once.
        return RepeatStatus.FINISHED;
    }
}
