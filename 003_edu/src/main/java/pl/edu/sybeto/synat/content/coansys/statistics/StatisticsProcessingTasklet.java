/*
 * A Spring Batch tasklet that submits an Oozie workflow with the configured properties and polls
 * its status until it leaves RUNNING. It sets the step exit status to FAILED when the final status
 * is anything other than SUCCEEDED. The client is injected, and both sleepMillis and properties
 * must be set before execute runs.
 */
package pl.edu.sybeto.synat.content.coansys.statistics;

import java.util.Properties;

import org.apache.oozie.client.OozieClient;
import org.apache.oozie.client.WorkflowJob;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Autowired;

public class StatisticsProcessingTasklet implements Tasklet {

    private static final Logger LOGGER = LoggerFactory.getLogger(StatisticsProcessingTasklet.class);

    @Autowired
    private OozieClient client;

    private Long sleepMillis;

    private Properties properties;

    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {
        String jobId = client.run(properties);
        WorkflowJob job = client.getJobInfo(jobId);
        // Only RUNNING keeps the loop going, so a job reported as PREP or SUSPENDED ends polling
        // at once and is treated as failed.
        while (job.getStatus() == WorkflowJob.Status.RUNNING) {
            Thread.sleep(sleepMillis);
            job = client.getJobInfo(jobId);
        }
        if (job.getStatus() != WorkflowJob.Status.SUCCEEDED) {
            LOGGER.error("Job with id {} finished with error status {}", jobId, job.getStatus());
            contribution.setExitStatus(ExitStatus.FAILED);
        }
        // Returns FINISHED even after a failure, so the step runs once and reports failure only
        // through its exit status.
        return RepeatStatus.FINISHED;
    }


    public void setSleepMillis(Long sleepMillis) {
        this.sleepMillis = sleepMillis;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
