/*
 * Spring Batch step that submits an Oozie workflow and waits until it leaves the RUNNING state.
 * execute starts the job from the configured properties, polls its status every sleepMillis
 * milliseconds, and marks the step contribution FAILED when the final status is not SUCCEEDED.
 * initialize runs after injection and, when a user name is set, installs a JVM-wide default
 * Authenticator that answers HTTP authentication requests with the configured credentials.
 */
package pl.edu.sybeto.synat.content.coansys.batch;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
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
import org.springframework.beans.factory.annotation.Required;

public class OozieRunnerTasklet implements Tasklet {

    private static final Logger LOGGER = LoggerFactory.getLogger(OozieRunnerTasklet.class);

    @Autowired
    private OozieClient client;

    private String oozieUser;

    private String ooziePassword;

    private Long sleepMillis;

    private Properties properties;

    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {
        // Submits and starts the workflow; the returned job id is used for every status query
        // below.
        String jobId = client.run(properties);

        WorkflowJob job;
        // Only RUNNING keeps the loop going, so any other status, including PREP or SUSPENDED,
        // ends the wait and is judged below. sleepMillis must be set before execute runs, because
        // it is unboxed here.
        for (job = client.getJobInfo(jobId); job.getStatus() == WorkflowJob.Status.RUNNING; job = client.getJobInfo(jobId)) {
            Thread.sleep(sleepMillis);
        }

        if (job.getStatus() != WorkflowJob.Status.SUCCEEDED) {
            LOGGER.error("Job with id {} finished with error status {}", jobId, job.getStatus());
            // The failure is recorded only in the exit status; no exception is thrown and FINISHED
            // is still returned, so the tasklet runs once per step execution.
            contribution.setExitStatus(ExitStatus.FAILED);
        }

        return RepeatStatus.FINISHED;
    }

    @PostConstruct
    public void initialize() {
        // A blank user leaves the default Authenticator unchanged. When a user is set,
        // ooziePassword must not be null, since toCharArray is called each time credentials are
        // requested.
        if (StringUtils.isNotBlank(oozieUser)) {
            Authenticator authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(oozieUser, ooziePassword.toCharArray());
                }
            };
            Authenticator.setDefault(authenticator);
        }
    }

    @Required
    public void setOoziePassword(String ooziePassword) {
        this.ooziePassword = ooziePassword;
    }

    @Required
    public void setOozieUser(String oozieUser) {
        this.oozieUser = oozieUser;
    }

    public void setSleepMillis(Long sleepMillis) {
        this.sleepMillis = sleepMillis;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
